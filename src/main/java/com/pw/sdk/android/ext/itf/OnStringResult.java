package com.pw.sdk.android.ext.itf;

/**
 * Callback delivering a single string item.
 */
public interface OnStringResult {

    void onResult(final String item);
}
