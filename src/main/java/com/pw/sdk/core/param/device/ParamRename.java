/*
 * Carries a device id and a new name, both fixed at construction because there are no setters. It
 * stands apart from ParamDeviceBase and has no cmd.
 */
package com.pw.sdk.core.param.device;

/**
 * The new name for a device.
 */
public class ParamRename {
    private int deviceId;
    private String deviceName;

    public ParamRename(int deviceId, String deviceName) {
        this.deviceId = deviceId;
        this.deviceName = deviceName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }
}
