/*
 * Callback for producing an image file: onSuccess gives the file path, while onError passes no
 * cause.
 */
package com.pw.sdk.android.ext.net.cloud_purchase_dialog;

public interface ImageCreatedCallBack {
    void onSuccess(String filePath);

    void onError();
}
