/*
 * Holds a device's identity and network details as plain strings and an int, filled through
 * setters and read back through getters. Every string field is null until set. toString wraps each
 * string in single quotes, so an empty value shows as '' and an unset one as 'null'.
 */
package com.pw.sdk.core.model;

/**
 * Network information of a device.
 */
public class PwModDevWifiInfo {
    private String mUuid;
    private String mVersion;    //固件版本
    private String mSsid;
    private String mDeviceIP;
    /**
     * Kept as the caller gives it; no unit or range is checked here.
     */
    private int mWifiIntensity;    //信号强度

    public PwModDevWifiInfo() {
    }

    public String getmUuid() {
        return mUuid;
    }

    public String getmVersion() {
        return mVersion;
    }

    public String getmSsid() {
        return mSsid;
    }

    public String getmDeviceIP() {
        return mDeviceIP;
    }

    public int getmWifiIntensity() {
        return mWifiIntensity;
    }

    public void setmUuid(String mUuid) {
        this.mUuid = mUuid;
    }

    public void setmVersion(String mVersion) {
        this.mVersion = mVersion;
    }

    public void setmSsid(String mSsid) {
        this.mSsid = mSsid;
    }

    public void setmDeviceIP(String mDeviceIP) {
        this.mDeviceIP = mDeviceIP;
    }

    public void setmWifiIntensity(int mWifiIntensity) {
        this.mWifiIntensity = mWifiIntensity;
    }

    @Override
    public String toString() {
        // mWifiIntensity is printed without quotes because it is an int.
        return "PwModDevWifiInfo{" +
                "mUuid='" + mUuid + '\'' +
                ", mVersion='" + mVersion + '\'' +
                ", mSsid='" + mSsid + '\'' +
                ", mDeviceIP='" + mDeviceIP + '\'' +
                ", mWifiIntensity=" + mWifiIntensity +
                '}';
    }
}
