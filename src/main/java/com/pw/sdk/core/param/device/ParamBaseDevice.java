/*
 * Holds a device id, which is 0 until setDeviceId is called.
 */
package com.pw.sdk.core.param.device;

/**
 * 功能：设备参数基类
 */

public class ParamBaseDevice {
    int deviceId;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
