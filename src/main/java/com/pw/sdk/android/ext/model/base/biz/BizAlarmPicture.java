/*
 * Pairs a device id with a creation time. The no-argument constructor leaves both at zero until
 * the setters run; the two-argument one sets them at once.
 */
package com.pw.sdk.android.ext.model.base.biz;

public class BizAlarmPicture {
    private long createTime;
    private int deviceId;

    public BizAlarmPicture() {
    }

    public long getCreateTime() {
        return this.createTime;
    }

    public int getDeviceId() {
        return this.deviceId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public BizAlarmPicture(int deviceId, long createTime) {
        this.deviceId = deviceId;
        this.createTime = createTime;
    }
}
