package com.pw.sdk.android.ext.itf;

/**
 * Callback delivering an array of string items.
 */
public interface OnStringArrayResult {

    void onResult(String[] items);
}
