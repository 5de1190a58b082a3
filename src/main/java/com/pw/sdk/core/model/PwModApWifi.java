package com.pw.sdk.core.model;

/**
 * A Wi-Fi network seen by the camera during an AP bind, and the password the user gave for it.
 */
public class PwModApWifi {
    private String ssid;
    private byte[] bssid;
    private int rssi;    //信号强度
    private String psw;    //密码

    public PwModApWifi() {
    }

    public String getSsid() {
        return ssid;
    }

    public byte[] getBssid() {
        return bssid;
    }

    public int getRssi() {
        return rssi;
    }

    public String getPsw() {
        return psw;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public void setBssid(byte[] bssid) {
        this.bssid = bssid;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }

    /**
     * Leaves out the password.
     */
    @Override
    public String toString() {
        return "PwModApWifi{" +
                "ssid='" + ssid + '\'' +
                ", bssid=" + java.util.Arrays.toString(bssid) +
                ", rssi=" + rssi +
                '}';
    }
}
