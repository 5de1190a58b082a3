/*
 * Holds a device id, a user id, a mode and a six-slot value array. Getters cover the whole class,
 * but only deviceId, userId and mode have setters.
 */
package com.pw.sdk.core.param.device;

import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * 功能：单个设备操作参数
 */
@Getter
@NoArgsConstructor
public class ParamLedControl {
    @Setter
    private int deviceId;
    @Setter
    private int userId;
    @Setter
    private int mode;
    /**
     * This field has no setter, and every constructor keeps this fresh zero-filled array of six.
     * Callers fill slots 0 to 5 through the reference that getValue returns, and no array of
     * another length can be put in its place.
     */
    private int[] value = new int[6];

    public ParamLedControl(int deviceId, int userId) {
        this.deviceId = deviceId;
        this.userId = userId;
    }

    public ParamLedControl(int deviceId, int userId, int mode) {
        this(deviceId, userId);
        this.mode = mode;
    }
}
