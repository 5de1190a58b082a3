/*
 * Adds a rotation angle to the device id and command of ParamDeviceBase, all given to its only
 * constructor. userType keeps its default of 1, because that constructor calls super(deviceId).
 */
package com.pw.sdk.core.param.device;

import com.pw.sdk.core.param.ParamDeviceBase;

/**
 * The command to turn a device's lens image by an angle.
 */
public class ParamLensRotaion extends ParamDeviceBase {
    private int angle;

    public ParamLensRotaion(String cmd, int deviceId, int angle) {
        super(deviceId);
        this.cmd = cmd;
        this.angle = angle;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
