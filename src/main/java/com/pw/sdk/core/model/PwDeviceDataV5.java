/*
 * Plain data holder for one device record: id, name, parameter string, serial, password, login
 * server code and an int management server address, each with a getter and setter. Setters store
 * values as given with no checks, and unset strings stay null and ints 0.
 */
package com.pw.sdk.core.model;

public class PwDeviceDataV5 {

    private int deviceId;
    private String deviceName;
    private String deviceParams;
    private String deviceSn;
    private String devicePasswd;
    private String loginServerCode;
    /**
     * Kept as an int, the same type PwDevice uses for its own manageServerIp.
     */
    private int manageServerIp;
    /**
     * This field has not been used yet, you can ignore it.
     */
    private String notUsed;

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceParams() {
        return deviceParams;
    }

    public String getDevicePasswd() {
        return devicePasswd;
    }

    public String getDeviceSn() {
        return deviceSn;
    }

    public String getLoginServerCode() {
        return loginServerCode;
    }

    public int getManageServerIp() {
        return manageServerIp;
    }

    public String getNotUsed() {
        return notUsed;
    }

    /**
     * No equals, hashCode or toString is overridden, so two records with the same values still
     * compare unequal and print as the default object string.
     */
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceParams(String deviceParams) {
        this.deviceParams = deviceParams;
    }

    public void setDevicePasswd(String devicePasswd) {
        this.devicePasswd = devicePasswd;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }

    public void setLoginServerCode(String loginServerCode) {
        this.loginServerCode = loginServerCode;
    }

    public void setManageServerIp(int manageServerIp) {
        this.manageServerIp = manageServerIp;
    }

    public void setNotUsed(String notUsed) {
        this.notUsed = notUsed;
    }
}
