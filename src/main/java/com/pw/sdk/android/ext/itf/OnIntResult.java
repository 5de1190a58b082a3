package com.pw.sdk.android.ext.itf;

/**
 * Callback delivering a single int result.
 */
public interface OnIntResult {

    void onResult(final int result);
}
