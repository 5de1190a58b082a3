package com.pw.sdk.core.model;

/**
 * The access point of a device: whether it has a password.
 */
public class PwModApInfo {
    private boolean mEncrypt;    //是否加密

    public PwModApInfo() {
    }

    public boolean ismEncrypt() {
        return mEncrypt;
    }

    public void setmEncrypt(boolean mEncrypt) {
        this.mEncrypt = mEncrypt;
    }

    @Override
    public String toString() {
        return "PwModApInfo{" +
                "mEncrypt=" + mEncrypt +
                '}';
    }
}
