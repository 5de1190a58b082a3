/*
 * Parameter holder filled through setters before a caller runs its check. With no constructor,
 * anything not set stays null, 0 or false. The fields are package-private, so classes in this
 * package may read or write them without the accessors.
 */
package com.pw.sdk.android.ext.net.camera4g;

import android.content.Context;

import com.pw.sdk.android.ext.itf.Camera4GTraffic;

public class JudgeDeviceIsNeedShowDialogParam {
    /**
     * Holding the Context keeps it reachable for as long as this object is reachable; passing an
     * Activity ties that Activity's lifetime to this holder.
     */
    Context context;
    int deviceId;
    int groupId;
    boolean splitView;
    boolean isEnterPlay;
    Camera4GTraffic camera4GTraffic;

    public Camera4GTraffic getCamera4GTraffic() {
        return camera4GTraffic;
    }

    public Context getContext() {
        return context;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getGroupId() {
        return groupId;
    }

    public boolean isEnterPlay() {
        return isEnterPlay;
    }

    public boolean isSplitView() {
        return splitView;
    }

    public void setCamera4GTraffic(Camera4GTraffic camera4GTraffic) {
        this.camera4GTraffic = camera4GTraffic;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setEnterPlay(boolean enterPlay) {
        isEnterPlay = enterPlay;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setSplitView(boolean splitView) {
        this.splitView = splitView;
    }
}
