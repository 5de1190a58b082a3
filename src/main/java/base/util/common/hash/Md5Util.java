/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16 raw digest bytes; a null text throws
 * NullPointerException from getBytes.
 */
package base.util.common.hash;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The raw 16-byte MD5 digest of a string's UTF-8 bytes, for callers that do their own hex encoding
 * (PwHttpUtil); base.common.util.crypto.Md5Util gives the hex string.
 */
public class Md5Util {

    public static byte[] md5(String text) {
        try {
            return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected in practice; it is
            // rethrown unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
