/*
 * Produces lowercase hex MD5 digests of strings, plus an hour-based token. The token takes a time
 * formatted as yyyyMMddHH, replaces its digits with letters, and hashes it, then repeats the
 * substitution and the hash once more. The three token methods differ only in where the time comes
 * from: TimeUtil.curGMTFormat, TimeUtil.ntpGMTFormat, or a given Date formatted in the default
 * time zone. Two sides produce the same token only for the same hour string and the same steps.
 */
package com.pw.sdk.android.ext.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MD5Util {
    /**
     * Digit d in srcRepo maps to the character at index d in dstRepo, so both strings must stay
     * ten characters long and aligned.
     */
    static String srcRepo = "0123456789";
    static String dstRepo = "cypadmfzjh";

   // 字符串转换成md5字符串
   public static String StringToMd5(String input) {
       try {
           MessageDigest md5 = MessageDigest.getInstance("MD5");
           md5.update(input.getBytes("UTF-8"));

           byte[] digest = md5.digest();
           StringBuffer hexString = new StringBuffer();

           // 函数digest的返回值为一byte类型的数组，将其变为字符串
           for (int i = 0; i < digest.length; i++) {
               // toHexString drops the leading zero, so byte 0x0A gives "a" and is padded to "0a".
               if (Integer.toHexString(0xFF & digest[i]).length() == 1) {
                   hexString.append("0").append(
                           Integer.toHexString(0xFF & digest[i]));
               } else {
                   hexString.append(Integer.toHexString(0xFF & digest[i]));
               }
           }

           return hexString.toString();
       } catch (NoSuchAlgorithmException e) {

       } catch (UnsupportedEncodingException e) {

       }
       return "";
   }

   //数字到字母的转换
   static String convertString(String input) {
       int reLen = 0;
       if (input == null) {
           return "";
       }
       char arr[] = new char[input.length()];
       reLen = input.length();
       for (int i = 0; i < reLen; i++) {
           if (input.charAt(i) >= '0' && input.charAt(i) <= '9') {
               for (int j = 0; j < srcRepo.length(); j++) {
                   if (input.charAt(i) == srcRepo.charAt(j)) {
                       arr[i] = dstRepo.charAt(j);
                   }
               }
           } else {
               arr[i] = input.charAt(i);
           }
       }
       return new String(arr);
   }

    /**
     * Hashes the platform default charset bytes, unlike the UTF-8 used by StringToMd5. It returns
     * null on any failure, including a null input, because the NullPointerException is caught.
     */
    public static final String encrypt(String strSrc) {
        char hexDigits[] = {
                '0', '1', '2', '3', '4',
                '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };

        try {
            byte[] bytes = strSrc.getBytes();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            bytes = md.digest();
            int j = bytes.length;
            char[] chars = new char[j * 2];
            int k = 0;
            for (int i = 0; i < bytes.length; i++) {
                byte b = bytes[i];
                // The byte widens to int before the shift, but & 0xf keeps only the nibble needed.
                // For example, 0xA5 yields 'a' and then '5'.
                chars[k++] = hexDigits[b >>> 4 & 0xf];
                chars[k++] = hexDigits[b & 0xf];
            }
            return new String(chars);
        } catch (Exception e) {
        }

        return null;
    }

  //当前的GMTtime
   public static final String encryptCurGmtTime() {
       String retStr = "";
       retStr = TimeUtil.curGMTFormat("yyyyMMddHH");
       retStr = convertString(retStr);
       retStr = encrypt(retStr);
       // This second substitution turns the digits of the first hex digest into letters, so the
       // final MD5 is taken over letters only.
       retStr = convertString(retStr);
       retStr = encrypt(retStr);

       return retStr;
   }
   //NTP的GMTtime
   public static final String encryptNtpGmtTime() {
       String retStr = "";
       retStr = TimeUtil.ntpGMTFormat("yyyyMMddHH");
       retStr = convertString(retStr);
       retStr = encrypt(retStr);
       retStr = convertString(retStr);
       retStr = encrypt(retStr);
       return retStr;
   }

   public static final String encryptTime(Date curDate) {
       String retStr = "";
       // Formats in the JVM default time zone, not explicitly in GMT.
       SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHH");
       retStr = sdf.format(curDate);
       retStr = convertString(retStr);
       retStr = encrypt(retStr);
       retStr = convertString(retStr);
       retStr = encrypt(retStr);
       return retStr;
   }



}
