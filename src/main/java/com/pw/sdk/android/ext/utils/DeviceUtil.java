/*
 * Turns a string into a stable non-negative int, with 0 kept for missing input.
 */
package com.pw.sdk.android.ext.utils;

/**
 * Device ids for devices found on the local network, which have no id from the server.
 */
public class DeviceUtil {

    /**
     * A non-negative id that stays the same for the same uuid (or MAC); 0 for null or "".
     */
    public static int getDeviceIdByUUid(String uuid) {
        if (uuid == null || uuid.isEmpty()) {
            return 0;
        }
        // Masking clears the sign bit, so a negative hash such as -5 becomes 2147483643 and the
        // result is never negative.
        return uuid.hashCode() & 0x7fffffff;
    }
}
