/*
 * Decodes a complete byte array into a Bitmap with BitmapFactory, returning null and logging a
 * warning when the data is null or cannot be decoded.
 */
package com.pw.sdk.android.biz;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import lib.log.core.writer.LogWriter;


public class BizBitmapUtil {
    private static final String TAG = "BizBitmapUtil";

    private BizBitmapUtil() {
    }

    public static Bitmap decodeByteArray(byte[] data) {
        if (data == null) {
            LogWriter.warn(TAG + ":decodeByteArray: decrypt data = null.");
            return null;
        }

        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap == null) {
            LogWriter.warn(TAG + ":decodeByteArray: decode data failed.");
        }
        return bitmap;
    }
}
