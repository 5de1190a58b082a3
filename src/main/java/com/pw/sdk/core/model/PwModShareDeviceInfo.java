/*
 * Pairs a sharee's numeric id with the account name shown for it; both are set through setters and
 * read back unchanged. The name is null until set, and toString quotes it so an empty name is
 * visible.
 */
package com.pw.sdk.core.model;

/**
 * A user a device is shared with.
 */
public class PwModShareDeviceInfo {
    private int mShareeID;    //用户id
    private String mShareeName;    //账号

    public PwModShareDeviceInfo() {
    }

    public int getmShareeID() {
        return mShareeID;
    }

    public String getmShareeName() {
        return mShareeName;
    }

    public void setmShareeID(int mShareeID) {
        this.mShareeID = mShareeID;
    }

    public void setmShareeName(String mShareeName) {
        this.mShareeName = mShareeName;
    }

    @Override
    public String toString() {
        return "PwModShareDeviceInfo{" +
                "mShareeID=" + mShareeID +
                ", mShareeName='" + mShareeName + '\'' +
                '}';
    }
}
