/*
 * Holds the source device id, the channel id, an optional save path and an enhance flag for a
 * recording request.
 */
package com.pw.sdk.core.param.sys;

/**
 * deviceId:录像源id
 * channelId:-1表示单通道，否则默认为多通道
 */
public class ParamRecord {
    int deviceId, channelId;
    String savePath;
    boolean enhance;//是否使用软编码方式

    /**
     * Leaves savePath null and enhance false; the three-argument form also leaves enhance false.
     */
    public ParamRecord(int deviceId, int channelId) {
        this.deviceId = deviceId;
        this.channelId = channelId;
    }

    public ParamRecord(int deviceId, int channelId, String savePath) {
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.savePath = savePath;
    }

    public ParamRecord(int deviceId, int channelId, String savePath, boolean enhance) {
        this.deviceId = deviceId;
        this.channelId = channelId;
        this.savePath = savePath;
        this.enhance = enhance;
    }
}
