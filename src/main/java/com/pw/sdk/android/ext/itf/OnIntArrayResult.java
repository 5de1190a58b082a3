package com.pw.sdk.android.ext.itf;

/**
 * Callback delivering an int array result.
 */
public interface OnIntArrayResult {

    void onResult(int[] results);
}
