/*
 * Adds one string argument to ParamDeviceBase. With only the implicit constructor, paramStr0 stays
 * null until setParamStr0 is called.
 */
package com.pw.sdk.core.param.common;

import com.pw.sdk.core.param.ParamDeviceBase;

public class ParamDeviceStr extends ParamDeviceBase {
    String paramStr0;

    public String getParamStr0() {
        return paramStr0;
    }

    public void setParamStr0(String paramStr0) {
        this.paramStr0 = paramStr0;
    }
}
