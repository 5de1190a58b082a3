package com.pw.sdk.android.ext.itf;

/**
 * Callback signalling completion with no data.
 */
public interface OnNoParameterResult {

    void onResult();
}
