package com.pw.sdk.android.ext.itf;

/**
 * Callback delivering an untyped object result.
 */
public interface OnObjectResult {

    void onResult(Object result);
}
