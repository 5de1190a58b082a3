package com.pw.sdk.core.jni;

/**
 * Both strings stay null until filled in; callers should check before use.
 */
public class PicSvrTokenRet {
    /**
     * Encrypted key used to deposit requests
     */
    public String key;
    /**
     * Token returned by the server
     */
    public String token;
}
