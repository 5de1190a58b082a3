package com.pw.sdk.android.ext.itf;

/**
 * Callback carrying an event type code and an untyped parameter.
 */
public interface OnEventResult {

    void onResult(int type, Object param);
}
