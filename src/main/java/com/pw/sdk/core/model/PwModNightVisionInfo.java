/*
 * Keeps the night-vision settings of one device for one user: a mode, spotlight and infrared light
 * values and a spotlight brightness, each an int. Because every field is a primitive, clone yields
 * a fully independent copy.
 */
package com.pw.sdk.core.model;

public class PwModNightVisionInfo implements Cloneable {
    private int deviceId;
    private int userId;
    /**
     * 夜视模式
     */
    private int mode;

    /**
     * 聚光灯
     */
    private int spotLight;

    /**
     * 红外灯
     */
    private int infraredLight;

    private int spotlightLevel;//聚光灯亮度

    public PwModNightVisionInfo() {
        super();
    }

    @Override
    public Object clone() {

        PwModNightVisionInfo vo = null;
        try {
            // Object.clone copies each int field, so the copy shares nothing with this instance.
            // Since the class implements Cloneable, the catch branch is not reached; if it were,
            // the stack trace would be printed and null returned. Callers must cast the Object
            // result back to PwModNightVisionInfo.
            vo = (PwModNightVisionInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return vo;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getInfraredLight() {
        return infraredLight;
    }

    public int getMode() {
        return mode;
    }

    public int getSpotLight() {
        return spotLight;
    }

    public int getSpotlightLevel() {
        return spotlightLevel;
    }

    public int getUserId() {
        return userId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setInfraredLight(int infraredLight) {
        this.infraredLight = infraredLight;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setSpotLight(int spotLight) {
        this.spotLight = spotLight;
    }

    public void setSpotlightLevel(int spotlightLevel) {
        this.spotlightLevel = spotlightLevel;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        // Prints all six fields, including deviceId and userId, in declaration order.
        return "PwModNightVisionInfo{" +
                "deviceId=" + deviceId +
                ", userId=" + userId +
                ", mode=" + mode +
                ", spotLight=" + spotLight +
                ", infraredLight=" + infraredLight +
                ", spotlightLevel=" + spotlightLevel +
                '}';
    }
}
