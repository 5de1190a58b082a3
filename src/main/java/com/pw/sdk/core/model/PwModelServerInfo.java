/*
 * Holds one server message: the device it concerns, an act code, detail text and a url, each set
 * and read through plain accessors. The class does not act on the code itself; a reader checks act
 * to decide what to do. url is null until set, so for the codes that open it, it must be set
 * first.
 */
package com.pw.sdk.core.model;

/**
 * A message from the server about the user's account or a device: act tells what it asks for (1 and 2 open url).
 */
public class PwModelServerInfo {
    private int deviceId;
    private int act;
    private String detail;
    private String url;

    public PwModelServerInfo() {
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getAct() {
        return act;
    }

    public String getDetail() {
        return detail;
    }

    public String getUrl() {
        return url;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setAct(int act) {
        this.act = act;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "PwModelServerInfo{" +
                "deviceId=" + deviceId +
                ", act=" + act +
                ", detail='" + detail + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
