/*
 * Holds a device id, a channel id and a surface code as package-private ints; the two-argument
 * constructor leaves surfaceCode at its default 0.
 */
package com.pw.sdk.core.param.player;

public class ParamPlayerBindDevice {
    int deviceId;
    int channelId;
    int surfaceCode;

    public ParamPlayerBindDevice(int deviceId, int channelId) {
        this.deviceId = deviceId;
        this.channelId = channelId;
    }

    public ParamPlayerBindDevice(int deviceId, int channelId, int surfaceCode) {
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.surfaceCode = surfaceCode;
    }
}
