/*
 * AES-decrypts picture bytes through the SDK's system module over the whole array length,
 * returning null with a logged warning when the bytes are null or the key is null or empty.
 */
package com.pw.sdk.android.biz;

import android.text.TextUtils;
import lib.log.core.writer.LogWriter;


import com.pw.sdk.android.PwSdk;

public class BizCryptUtil {

    private static final String TAG = "CryptUtil";

    private BizCryptUtil() {
    }

    public static byte[] decryptPicture(byte[] bytes, String decryptKey) {
        if(bytes == null) {
            LogWriter.warn(TAG + ":decryptPicture: bytes is null.");
            return null;
        }

        if(TextUtils.isEmpty(decryptKey)) {
            LogWriter.warn(TAG + ":decryptPicture: decryptKey is null.");
            return null;
        }

        byte[] result = null;
        result = PwSdk.PwModuleSystem.aesDecrypt(bytes, bytes.length, decryptKey);
        return result;
    }
}
