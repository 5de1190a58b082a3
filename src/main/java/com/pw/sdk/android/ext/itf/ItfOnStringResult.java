package com.pw.sdk.android.ext.itf;

/**
 * Callback delivering a single string result.
 */
public interface ItfOnStringResult {

    void onResult(final String result);
}
