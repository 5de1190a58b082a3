/*
 * Adds a device id and a user type to the command string of ParamCmd. Its constructors never set
 * cmd, so a subclass or a caller must assign it. deviceId stays 0 when the no-argument constructor
 * is used.
 */
package com.pw.sdk.core.param;

/**
 * Parameter of a native call about one device: the device id, and userType, which is 1 unless a
 * constructor is given another.
 */
public class ParamDeviceBase extends ParamCmd {
    protected int deviceId;
    /**
     * The field initializer runs before the constructor body, so only the two-argument constructor
     * changes this value.
     */
    protected int userType = 1;

    public ParamDeviceBase() {
    }

    public ParamDeviceBase(int deviceId) {
        this.deviceId = deviceId;
    }

    public ParamDeviceBase(int deviceId, int userType) {
        this.deviceId = deviceId;
        this.userType = userType;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
