/*
 * Pairs a device id, and optionally a user type, both passed to ParamDeviceBase, with a single int
 * argument. The no-arg constructor leaves paramInt0 at 0 so it can be set later.
 */
package com.pw.sdk.core.param.common;

import com.pw.sdk.core.param.ParamDeviceBase;

public class ParamDeviceInt extends ParamDeviceBase {
    int paramInt0;

    public ParamDeviceInt() {
    }

    public int getParamInt0() {
        return paramInt0;
    }

    public void setParamInt0(int paramInt0) {
        this.paramInt0 = paramInt0;
    }

    public ParamDeviceInt(int deviceId, int paramInt0) {
        super(deviceId);
        this.paramInt0 = paramInt0;
    }

    public ParamDeviceInt(int deviceId, int paramInt0, int userType) {
        super(deviceId,userType);
        this.paramInt0 = paramInt0;
    }
}
