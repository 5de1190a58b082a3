/*
 * Holds a single device id, which is zero until setDeviceId is called.
 */
package com.pw.sdk.android.ext.model.base.biz;

public class ModelBizLastAlarm {
    int deviceId;

    public int getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }
}
