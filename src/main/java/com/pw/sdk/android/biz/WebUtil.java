/*
 * Derives an hourly key string from the current GMT time. The yyyyMMddHH text has its digits
 * substituted and is MD5-hashed, and the hash then goes through the same substitution and hashing
 * again. Every caller in the same GMT hour therefore gets the same result.
 */
package com.pw.sdk.android.biz;

import base.common.util.crypto.Md5Util;
import app.date.DateFormatter;

import java.util.TimeZone;

public class WebUtil {
    static String srcRepo = "0123456789";
    static String dstRepo = "cypadmfzjh";

    // 按映射表把数字替换成字母，其他字符保持不变
    static String convertString(String str)
    {
        // Null yields an empty string. Digit d maps to dstRepo.charAt(d), because both tables are
        // indexed the same way.
        if (str == null) {
            return "";
        }

        char [] result = new char[str.length()];
        int length = str.length();
        for (int i = 0; i < length; i ++)
        {
            if (str.charAt(i) >= '0' && str.charAt(i) <= '9')
            {
                for (int j = 0; j < srcRepo.length(); j ++)
                {
                    if (str.charAt(i) == srcRepo.charAt(j)) {
                        result[i] = dstRepo.charAt(j);
                    }
                }
            }
            else
            {
                result[i] = str.charAt(i);
            }
        }
        return new String(result);
    }

    // 由当前GMT小时生成密钥
    public static String genWebKey() {
        String hourString = DateFormatter.formatWithPatternZone("yyyyMMddHH", System.currentTimeMillis(), TimeZone.getTimeZone("GMT"));
        hourString = Md5Util.encode(convertString(hourString));
        return Md5Util.encode(convertString(hourString));
    }

}
