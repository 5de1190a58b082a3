package com.pw.sdk.core.model;

/**
 * The camera reached through its own access point during an AP bind, as the native search reports it.
 */
public class PwBindApDevice {
    private String macId;    //设备MAC/uuid
    private String apSsid;    //设备热点名称
    private int bindVer;    //绑定协议版本, 0 为旧版
    private String lang = "";    //设备语言, 未知为 ""
    private String version;    //固件版本
    private int bindStatus;    //绑定状态
    private String ipcType;    //设备参数(型号)

    public PwBindApDevice() {
    }

    public String getMacId() {
        return macId;
    }

    public String getApSsid() {
        return apSsid;
    }

    public int getBindVer() {
        return bindVer;
    }

    public String getLang() {
        return lang;
    }

    public String getVersion() {
        return version;
    }

    public int getBindStatus() {
        return bindStatus;
    }

    public String getIpcType() {
        return ipcType;
    }

    public void setMacId(String macId) {
        this.macId = macId;
    }

    public void setApSsid(String apSsid) {
        this.apSsid = apSsid;
    }

    public void setBindVer(int bindVer) {
        this.bindVer = bindVer;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setBindStatus(int bindStatus) {
        this.bindStatus = bindStatus;
    }

    public void setIpcType(String ipcType) {
        this.ipcType = ipcType;
    }

    @Override
    public String toString() {
        return "PwBindApDevice{" +
                "macId='" + macId + '\'' +
                ", apSsid='" + apSsid + '\'' +
                ", bindVer=" + bindVer +
                ", lang='" + lang + '\'' +
                ", version='" + version + '\'' +
                ", bindStatus=" + bindStatus +
                ", ipcType='" + ipcType + '\'' +
                '}';
    }
}
