package com.pw.sdk.android.ext.model.base.push;

/**
 * Base of the push message types; the data of each type is in its subclass.
 */
public class BasePushMsg {
}
