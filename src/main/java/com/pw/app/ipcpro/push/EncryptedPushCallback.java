/*
 * Receives the downloaded, still-encrypted picture for one type 11 push. It forwards the picture
 * and its error code to an EncryptedPushRunnable, queued through ThreadExeUtil, where decryption
 * and notification building happen.
 */
package com.pw.app.ipcpro.push;

import com.pw.sdk.android.cb.ICallback;
import com.pw.sdk.android.thread.ThreadExeUtil;

class EncryptedPushCallback implements ICallback<byte[]> {
    final NotificationHelper helper;
    final int deviceId;
    final String title;
    final String message;
    final int type;

    EncryptedPushCallback(final NotificationHelper helper, final int deviceId, final String title, final String message, final int type) {
        this.helper = helper;
        this.deviceId = deviceId;
        this.title = title;
        this.message = message;
        this.type = type;
    }

    @Override
    public void onCallback(byte[] data, int errorCode, String errorMessage, Object extra) {
        // errorMessage and extra are dropped here; only the bytes and the numeric code travel on
        // to the runnable.
        ThreadExeUtil.execGlobal("PushNotify", new EncryptedPushRunnable(this, data, errorCode));
    }
}
