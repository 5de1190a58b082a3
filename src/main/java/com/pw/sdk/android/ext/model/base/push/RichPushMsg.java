/*
 * Push message that adds an image URL and a device id to the fields it inherits from BasePushMsg.
 */
package com.pw.sdk.android.ext.model.base.push;

public class RichPushMsg extends BasePushMsg {
    private String imageUrl;
    /**
     * Stays 0 until setDeviceId is called.
     */
    private int deviceId;

    public int getDeviceId() {
        return deviceId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
