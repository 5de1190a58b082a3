/*
 * Builds the notification for a type 12 push from bytes loaded by Glide. Unlike the encrypted
 * path, the bytes are decoded directly with no key, and no accent color is set. A null or
 * undecodable picture leaves a text-only notification, and the error code is logged.
 */
package com.pw.app.ipcpro.push;

import android.app.Notification;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import base.common.log.AppLog;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.sdk.android.biz.BizBitmapUtil;

class RichPushRunnable implements Runnable {
    final RichPushCallback callback;
    final byte[] bytes;
    final int code;

    RichPushRunnable(final RichPushCallback callback, final byte[] bytes, final int code) {
        this.callback = callback;
        this.bytes = bytes;
        this.code = code;
    }

    private void buildAndShow(byte[] data, int errorCode) {

        Bitmap bitmap = null;
        if (data != null) {
            bitmap = BizBitmapUtil.decodeByteArray(data);
        }

        String channelId = ResourceUtil.getString(callback.helper.context, R.string.notify_channel_id_alarms);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(callback.helper.context, channelId);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setContentTitle(callback.title);
        builder.setContentText(callback.message);

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            // A null big large icon keeps the collapsed thumbnail from repeating beside the
            // expanded picture.
            bigPictureStyle.bigLargeIcon(null);
            builder.setStyle(bigPictureStyle);
        } else {
            AppLog.i("[Push]%s:onCallback: bitmap is null. errorCode = %d.", "NotificationHelper", errorCode);
        }


        builder.setAutoCancel(true);
        Notification notification = builder.build();

        // Uses the redirect variant so the tap broadcast also carries redirectUrl, which is null
        // when the push had no redirect_url entry.
        callback.helper.showNotificationWithRedirect(callback.type, callback.title, callback.message, callback.redirectUrl, notification);
    }

    @Override
    public void run() {
        buildAndShow(bytes, code);
    }
}
