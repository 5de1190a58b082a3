/*
 * Turns the bytes fetched for a type 11 push into a shown notification on the alarms channel. The
 * picture is decrypted with the device's key, decoded into a bitmap, and used as both the large
 * icon and the expanded picture. When no bitmap results, from null data or a failed decode, the
 * notification still goes out with text only. The result is posted through
 * NotificationHelper.showNotification, which attaches the tap intent.
 */
package com.pw.app.ipcpro.push;

import android.app.Notification;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import base.common.log.AppLog;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.sdk.android.biz.BizBitmapUtil;
import com.pw.sdk.android.biz.BizCryptUtil;

class EncryptedPushRunnable implements Runnable {
    final EncryptedPushCallback callback;
    final byte[] bytes;
    final int code;

    EncryptedPushRunnable(final EncryptedPushCallback callback, final byte[] bytes, final int code) {
        this.callback = callback;
        this.bytes = bytes;
        this.code = code;
    }

    private void buildAndShow(byte[] data, int errorCode) {

        Bitmap bitmap = null;
        if (data != null) {
            // The key comes from the device storage of the last logged-in account for this device
            // id, and is null when no account is saved.
            String key = callback.helper.getPictureKey2(callback.deviceId);
            byte[] decryptPicture = BizCryptUtil.decryptPicture(data, key);
            bitmap = BizBitmapUtil.decodeByteArray(decryptPicture);
        }

        String channelId = ResourceUtil.getString(callback.helper.context, R.string.notify_channel_id_alarms);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(callback.helper.context, channelId);
        builder.setSmallIcon(R.drawable.ic_notification);
        builder.setColor(0xffff0000);
        builder.setContentTitle(callback.title);
        builder.setContentText(callback.message);


        if (bitmap != null) {
            builder.setLargeIcon(bitmap);

            NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
            bigPictureStyle.bigPicture(bitmap);
            // Clearing the big large icon hides the thumbnail in the expanded view, so the picture
            // is not shown twice.
            bigPictureStyle.bigLargeIcon(null);
            builder.setStyle(bigPictureStyle);
        } else {
            AppLog.i("[Push]%s:onCallback: bitmap is null. errorCode = %d.", "NotificationHelper", errorCode);
        }

        builder.setAutoCancel(true);
        Notification notification = builder.build();

        callback.helper.showNotification(callback.type, callback.title, callback.message, notification);
    }

    @Override
    public void run() {
        buildAndShow(bytes, code);
    }
}
