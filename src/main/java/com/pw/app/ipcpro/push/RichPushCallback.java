/*
 * Receives the result of the Glide load for a type 12 push and queues a RichPushRunnable through
 * ThreadExeUtil with the bytes and error code, carrying the title, message, type and redirect URL
 * for the notification.
 */
package com.pw.app.ipcpro.push;

import com.pw.sdk.android.cb.ICallback;
import com.pw.sdk.android.thread.ThreadExeUtil;

class RichPushCallback implements ICallback<byte[]> {
    final NotificationHelper helper;
    final String title;
    final String message;
    final int type;
    final String redirectUrl;

    RichPushCallback(final NotificationHelper helper, final String title, final String message, final int type, final String redirectUrl) {
        this.helper = helper;
        this.title = title;
        this.message = message;
        this.type = type;
        this.redirectUrl = redirectUrl;
    }

    @Override
    public void onCallback(byte[] data, int errorCode, String errorMessage, Object extra) {
        ThreadExeUtil.execGlobal("PushNotify", new RichPushRunnable(this, data, errorCode));
    }
}
