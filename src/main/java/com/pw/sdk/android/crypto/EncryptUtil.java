/*
 * Encrypts and decrypts strings with AES and carries the ciphertext as Base64 text. It also offers
 * an MD5 hex helper and a key-stretching step. Both encrypt and decrypt build their key through
 * getSecretKey, so the same key string must be given to both for a round trip. getRealKey can
 * produce such a key string by hashing it with md5 1024 times. Any failure inside encrypt or
 * decrypt is printed and logged, and the caller gets null instead of an exception.
 */
package com.pw.sdk.android.crypto;

import android.util.Base64;

import lib.log.core.writer.LogWriter;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * @desc 加密工具类
 */

public class EncryptUtil {
    private static final String TAG = EncryptUtil.class.getSimpleName() + " --> ";
    private static final Charset CHARSET_UTF8 = StandardCharsets.UTF_8;

    private static final String KEY_ALGORITHM = "AES";
    /**
     * ECB with PKCS5 padding uses no IV, so the Base64 ciphertext and the key string are all
     * decrypt needs.
     */
    private static final String CIPHER_ALGORITHM = "AES/ECB/PKCS5Padding";
    /**
     * Target length for toMakeKey: an ASCII key padded to 32 characters gives 32 key bytes, which
     * is an AES-256 key.
     */
    public static final int SECRET_KEY_LENGTH = 32;

    private static final String DEFAULT_VALUE = "0";

    public static final String DDB_APP_KEY = "YOUR_DDB_APP_KEY";

    /**
     * base64解码
     *
     * @param data 源数据
     * @return 解码后的字节数组
     */
    public static byte[] base64Decode(String data) {
        return Base64.decode(data, Base64.NO_WRAP);
    }

    /**
     * base64编码
     *
     * @param data 源数组
     * @return base64编码后的字符串
     */
    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }

    /**
     * AES 密文数据解密
     *
     * @param encryptedData 待解密密文字符串数据（已做 base64 处理）
     * @param secretKey     秘钥
     * @return 解密后的字符串，失败时返回 null
     */
    public static String decrypt(String encryptedData, String secretKey) {
        try {
            // Base64 is decoded with NO_WRAP; malformed input throws, lands in the catch and makes
            // the method return null.
            byte[] decodeData = base64Decode(encryptedData);
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, getSecretKey(secretKey));
            // doFinal also removes the PKCS5 padding. A wrong key either makes it throw, so null
            // is returned, or yields meaningless text.
            byte[] data = cipher.doFinal(decodeData);
            return new String(data, CHARSET_UTF8);
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }

    /**
     * 使用该对称密钥对字符串数据加密。
     *
     * @param sourceData 待加密源数据
     * @param secretKey  秘钥
     * @return 加密后的 base64 字符串，失败时返回 null
     */
    public static String encrypt(String sourceData, String secretKey) {
        try {
            Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, getSecretKey(secretKey));
            // The text is encoded as UTF-8, the same charset decrypt uses to rebuild the string,
            // so the text survives a round trip.
            byte[] data = cipher.doFinal(sourceData.getBytes(CHARSET_UTF8));
            return base64Encode(data);
        } catch (Exception e) {
            handleException(e);
        }
        return null;
    }


    /**
     * 对 key 连续做 1024 次 md5 计算
     */
    public static String getRealKey(String key) {
        // Each round hashes the previous round's 32-character hex string, so the result is always
        // a 32-character hex string that getSecretKey uses without padding.
        for (int i = 0; i < 1024; i++) {
            key = md5(key);
        }
        return key;
    }


    /**
     * 构造 AES 秘钥
     */
    public static SecretKeySpec getSecretKey(String hash) {
        // Keys shorter than 32 characters are padded with "0": for example "abc" becomes "abc"
        // followed by 29 zeros. Longer keys are kept as they are, and a length AES rejects makes
        // cipher.init throw inside encrypt or decrypt, which then return null.
        String make = toMakeKey(hash, SECRET_KEY_LENGTH, DEFAULT_VALUE);
        return new SecretKeySpec(make.getBytes(CHARSET_UTF8), KEY_ALGORITHM);
    }

    /**
     * 异常处理
     *
     * @param e 异常
     */
    private static void handleException(Exception e) {
        e.printStackTrace();
        // Errors are reported, not rethrown; the callers decide the null result.
        LogWriter.error(TAG + e);
    }

    /**
     * md5 码计算
     *
     * @param str 需要计算的str
     * @return 十六进制字符串形式的 md5 值
     */
    public static String md5(String str) {

        // 生成一个MD5加密计算摘要
        MessageDigest md;
        try {
            // JCA algorithm names are case-insensitive, so "md5" resolves to the standard MD5
            // digest.
            md = MessageDigest.getInstance("md5");
        } catch (NoSuchAlgorithmException e) {
            // Wraps the checked exception as an unchecked one, so callers such as getRealKey need
            // no throws clause.
            throw new RuntimeException("没有这个md5算法！");
        }
        // 计算md5函数
        md.update(str.getBytes());
        // BigInteger 将摘要转换成16进制字符串

        String md5 = new BigInteger(1, md.digest()).toString(16);
        // BigInteger转为16进制时，高位的0可能会被删除（如59b94a），需要进行高位补零
        for (int i = 0; i < 32 - md5.length(); i++) {
            md5 = "0" + md5;
        }
        return md5;
    }


    /**
     * 补全秘钥
     *
     * @param rawKey    原来秘钥
     * @param len       长度
     * @param alternate 补全位
     * @return 补全后的秘钥
     */
    private static String toMakeKey(String rawKey, int len, String alternate) {
        String key = rawKey;
        int rawLen = key.length();
        // Only a key shorter than len is extended; a key of equal or greater length comes back
        // unchanged.
        if (rawLen < len) {
            StringBuilder builder = new StringBuilder();
            builder.append(key);
            for (int i = 0; i < len - rawLen; i++) {
                builder.append(alternate);
            }
            key = builder.toString();
        }
        return key;
    }

}
