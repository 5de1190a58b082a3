/*
 * Defines an empty public class with no fields or methods.
 */
package com.pw.sdk.android.ext.constant.bind;

public class PwBindWay {
}
