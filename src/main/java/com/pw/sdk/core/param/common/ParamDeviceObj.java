/*
 * Pairs a device id, and optionally a user type, both passed to ParamDeviceBase, with one untyped
 * object argument. Callers must cast what getParamObj0 returns, and it is null until it is set.
 */
package com.pw.sdk.core.param.common;

import com.pw.sdk.core.param.ParamDeviceBase;

public class ParamDeviceObj extends ParamDeviceBase {
    Object paramObj0;

    public ParamDeviceObj() {
    }

    public Object getParamObj0() {
        return paramObj0;
    }

    public void setParamObj0(Object paramObj0) {
        this.paramObj0 = paramObj0;
    }

    public ParamDeviceObj(int deviceId, Object paramObj0) {
        super(deviceId);
        this.paramObj0 = paramObj0;
    }

    public ParamDeviceObj(int deviceId, Object paramObj0,int userType) {
        super(deviceId,userType);
        this.paramObj0 = paramObj0;
    }
}
