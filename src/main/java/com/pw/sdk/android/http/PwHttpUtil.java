/*
 * Derives a 32-character request key from the current GMT hour. It turns the digits into letters,
 * hashes with MD5 to lowercase hex, and then repeats that pair of steps once more. Every call
 * within one GMT hour gets the same key.
 */
package com.pw.sdk.android.http;

import base.util.common.hash.Md5Util;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PwHttpUtil {

    private PwHttpUtil() {

    }

    public static final int MD5_MAP_LEN = 10;
    public static final char MD5_MAP_SRC[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9'
    };

    public static final char MD5_MAP_DST[] = {
            'c', 'y', 'p', 'a', 'd', 'm', 'f', 'z', 'j', 'h'
    };

    // Replaces every digit with its letter from MD5_MAP_DST, other characters are kept.
    public static String convertString(String string) {
        if(string == null) {
            return null;
        }

        int len = string.length();
        char[] chars = new char[len];

        for(int i = 0; i < len; ++i) {
            char ch = string.charAt(i);

            // The inner loop finds the digit's position in MD5_MAP_SRC, so '0' becomes 'c' and '7'
            // becomes 'z'.
            if(ch >= '0' && ch <= '9') {
                for(int j = 0; j < MD5_MAP_LEN; ++j) {
                    if(ch == MD5_MAP_SRC[j]) {
                        chars[i] = MD5_MAP_DST[j];
                    }
                }
            } else {
                chars[i] = ch;
            }
        }

        return new String(chars);
    }

    public static String encrypt(String string) {
        final char[] ENCODE_CHARS = {
                '0', '1', '2', '3',
                '4', '5', '6', '7',
                '8', '9', 'a', 'b',
                'c', 'd', 'e', 'f'
        };

        byte[] bytes = Md5Util.md5(string);
        char[] chars = new char[32];

        int index = 0;
        for(int i = 0; i < 16; ++i) {
            byte b = bytes[i];
            // Masking with 0xF removes sign extension: for byte 0xA3 (-93), b >> 4 is -6 and -6 &
            // 0xF is 10, giving 'a', and b & 0xF then gives '3'.
            chars[index++] = ENCODE_CHARS[(b >> 4) & 0xF];
            chars[index++] = ENCODE_CHARS[b & 0xF];
        }
        return new String(chars);
    }

    public static String formatRequestTime(long time) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(new Date(time));

        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so 1 is added; the result is ten digits: year, month, day
        // and hour.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);

        return String.format(Locale.PRC,"%04d%02d%02d%02d", year, month, day, hour);
    }

    public static String generateRequestKey() {
        long current = System.currentTimeMillis();
        String key = formatRequestTime(current);
        key = convertString(key);
        // Each encrypt yields 32 hex chars, and the next convertString maps their digits to
        // letters again before the final hash.
        key = encrypt(key);
        key = convertString(key);
        key = encrypt(key);
        return key;
    }

}
