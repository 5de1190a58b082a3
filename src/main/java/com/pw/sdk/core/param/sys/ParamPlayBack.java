/*
 * Adds a long playback start time to ParamPlay. No constructor takes it, so it stays 0 until
 * setStartTime is called; each constructor just forwards to the matching ParamPlay one.
 */
package com.pw.sdk.core.param.sys;

public class ParamPlayBack extends ParamPlay {

    long startTime;

    public ParamPlayBack(int deviceId) {
        super(deviceId);
    }

    public ParamPlayBack(int deviceId, int userId, String userName, String deviceMac, int netType, int lensNum) {
        super(deviceId, userId, userName, deviceMac, netType, lensNum);
    }

    public ParamPlayBack(int deviceId, int userId, String userName, String deviceMac, int netType, int lensNum, int ownerUserId) {
        super(deviceId, userId, userName, deviceMac, netType, lensNum, ownerUserId);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
}
