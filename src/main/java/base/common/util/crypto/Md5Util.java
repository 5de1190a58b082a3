/*
 * Hashes bytes with the platform's MessageDigest and spells the 16-byte digest in hex through the
 * HEX table. The string overload encodes its text to UTF-8 first. toMd5 and encode are aliases.
 */
package base.common.util.crypto;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex characters: of a string's UTF-8 bytes (passwords, web keys) or of
 * raw bytes (the voice file sent to a camera).
 */
public class Md5Util {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    public static String md5(String text) {
        return md5(text.getBytes(StandardCharsets.UTF_8));
    }

    public static String md5(byte[] data) {
        byte[] digest;
        try {
            digest = MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            // MessageDigest.getInstance throws a checked NoSuchAlgorithmException, which is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
        char[] chars = new char[digest.length * 2];
        for (int i = 0; i < digest.length; i++) {
            // The shift keeps the byte's sign, so the mask is what brings the value into 0..15.
            // For byte 0xA5 (-91), -91 >> 4 is -6, and -6 & 0xF is 10, giving 'a'. The low nibble,
            // 5, gives '5'.
            chars[i * 2] = HEX[(digest[i] >> 4) & 0xF];
            chars[i * 2 + 1] = HEX[digest[i] & 0xF];
        }
        return new String(chars);
    }

    public static String toMd5(byte[] data) {
        return md5(data);
    }

    public static String encode(String text) {
        return md5(text);
    }
}
