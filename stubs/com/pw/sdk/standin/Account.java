package com.pw.sdk.standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the camera cloud (part of the native library stand-in): one account of the
 * in-memory camera cloud. The password is kept as the lower-case MD5 of what was typed, which is
 * also what the app sends for accounts that are neither e-mail nor phone.
 */
public final class Account {
    public final String name;
    public final int userId;
    String pswMd5;
    /** Code handed out by nNetVerifyAccount for deleting the account. */
    String deleteCode;
    /** Push tokens by token type, as the app last registered them. */
    final Map<Integer, String> pushTokens = new LinkedHashMap<>();
    /** Seconds since the epoch of the last change to this account's device list. */
    int devicesModified;

    Account(String name, int userId, String pswMd5) {
        this.name = name;
        this.userId = userId;
        this.pswMd5 = pswMd5;
        this.devicesModified = (int) (System.currentTimeMillis() / 1000);
    }

    public synchronized boolean passwordIs(String password) {
        return pswMd5.equalsIgnoreCase(Jni.md5(password));
    }

    /** The push token of this type the app registered last, or null. */
    public synchronized String pushToken(int tokenType) {
        return pushTokens.get(tokenType);
    }
}
