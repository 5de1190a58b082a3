/*
 * Converts between Java ints and little-endian byte arrays, least significant byte first, and
 * joins char arrays. intArr2ByteArr writes through the static fields res and index, so every call
 * shares that buffer and position.
 */
package com.pw.sdk.android.ext.utils;

import java.util.Arrays;

public class Java2CppStruct {

    /**
     * Reads only the first four bytes, low byte first. For example, {0x01, 0x02, 0, 0} gives
     * 0x0201 = 513, and masking with 0xFF keeps negative bytes from sign-extending.
     */
    public static int byteArray2Int(byte[] content) {
        int res = 0;
        for (int i = 0; i < 4; i++) {
            res += (content[i] & 0xFF) << (8 * i);
        }
        return res;
    }

    public static int[] byteArray2IntArray(byte[] content) {
        return byteArray2IntArray(content, content.length);
    }

    /**
     * Packs each full group of four bytes into one int and drops any trailing remainder. For
     * example, a length of 10 yields 2 ints built from bytes 0 to 7.
     */
    public static int[] byteArray2IntArray(byte[] content, int byteContentLength) {
        int[] intList = new int[byteContentLength / 4];
        for (int i = 0; i < intList.length; i++) {
            for (int j = 0; j < 4; j++) {
                intList[i] += (content[i * 4 + j] & 0xFF) << (8 * j);
            }
        }
        return intList;
    }

    public static char[] combineCharArr(char[] char1, char[] char2) {
        int len1 = char1.length;
        int len2 = char2.length;
        char[] all = Arrays.copyOf(char1, len1 + len2);  // 把char1的内容复制到all,all的长度扩充为len1+len2
        System.arraycopy(char2, 0, all, len1, len2);  // 从char2的0位置开始复制len2长度的字符到all，目标起始位置为len1
        return all;
    }

    private static byte[] res;
    private static int index = 0;


    /**
     * This is the inverse of byteArray2Int: 513 becomes {0x01, 0x02, 0x00, 0x00}.
     */
    public static byte[] int2ByteArray(int i) {

        byte[] result = new byte[4];

        result[3] = (byte) ((i >> 24) & 0xFF);
        result[2] = (byte) ((i >> 16) & 0xFF);
        result[1] = (byte) ((i >> 8) & 0xFF);
        result[0] = (byte) (i & 0xFF);
        return result;
    }

    public static byte[] intArr2ByteArr(int[] header) {
        // header[3] gives the size of the output buffer
        res = new byte[header[3]];

        // header[3] must be at least 4 × header.length, or the writes below run past res and
        // throw. Any extra space stays zero.
        index = 0;
        for (int i = 0; i < header.length; i++) {
            byte[] tempRes = int2ByteArray(header[i]);
            for (int j = 0; j < tempRes.length; j++) {
                res[index++] = tempRes[j];
            }

        }
        return res;
    }
}
