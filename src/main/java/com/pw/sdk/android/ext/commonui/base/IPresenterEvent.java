/*
 * Empty marker interface with no methods for implementers to provide.
 */
package com.pw.sdk.android.ext.commonui.base;

public interface IPresenterEvent {
}
