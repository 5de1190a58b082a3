package com.pw.sdk.android.web;

/**
 * What the cloud purchase page is opened for: the camera, its model and state, the account, and
 * the page and region asked for.
 */
public class PurchaseParam {
    private int cameraId;
    private String deviceType;
    private String name;
    private int osType;
    private int pageSign;
    private String serverCode;
    private String countryCode;
    private String mac;
    private int online;
    private String deviceName;

    public int getCameraId() {
        return cameraId;
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public int getPageSign() {
        return pageSign;
    }

    public void setPageSign(int pageSign) {
        this.pageSign = pageSign;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getOnline() {
        return online;
    }

    public void setOnline(int online) {
        this.online = online;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}
