/*
 * Wraps a core PwDevice as a list entity. The constructor copies the device's values one by one
 * and picks an item type from the lens count. getTagLongId combines that type with the device id
 * into one long key, and a playing flag is kept only here.
 */
package com.pw.sdk.android.ext.model.base.item;

import com.pw.sdk.core.model.PwDevice;

public class ModelDevice extends PwDevice implements PlayMultiItemEntity {
    public static final int ITEM_TYPE_DEVICE = 0;
    public static final int ITEM_TYPE_DEVICE_GUN_BALL_LINKAGE = 2;
    public static final int ITEM_TYPE_GROUP = 1;
    public static final int ITEM_TYPE_NONET = 3;
    private int mEntityType = 0;
    private boolean mPlaying;

    /**
     * The copy is made field by field, so any PwDevice value not read here does not reach the new
     * object.
     */
    public ModelDevice(PwDevice pwDevice) {
        setDeviceId(pwDevice.getDeviceId());
        setDeviceName(pwDevice.getDeviceName());
        setMac(pwDevice.getMac());
        setDifServer(pwDevice.isDifServer());
        setGroupName(pwDevice.getGroupName());
        setOnline(pwDevice.isOnline());
        setOwnerType(pwDevice.getOwnerType());
        setSupportUnion(pwDevice.isSupportUnion());
        setShareName(pwDevice.getShareName());
        setVer(pwDevice.isVer());
        setSupportAlarmCplx(pwDevice.isSupportAlarmCplx());
        setServerCode(pwDevice.getServerCode());
        setSupportRotate(pwDevice.isSupportRotate());
        setLowPower(pwDevice.isLowPower());
        setDeviceParam(pwDevice.getDeviceParam());
        setGroupId(pwDevice.getGroupId());
        setSupport4g(pwDevice.isSupport4g());
        setIsCloudOk(pwDevice.getIsCloudOk());
        int lensNum = pwDevice.getLensNum();
        setLensNum(lensNum);
        // Two or more lenses give type 2, ITEM_TYPE_DEVICE_GUN_BALL_LINKAGE; zero or one lens
        // gives type 0, ITEM_TYPE_DEVICE.
        if (lensNum > 1) {
            this.mEntityType = 2;
        } else {
            this.mEntityType = 0;
        }
    }

    public int getItemType() {
        return this.mEntityType;
    }

    public long getTagLongId() {
        int type = getItemType();
        // Multiplying by ten to the tenth keeps the types apart: type 2 with device id 57 gives
        // 20000000057, while type 0 gives 57. The type is cast to long before multiplying, so the
        // product does not overflow an int.
        return ((long) type) * 10000000000L + ((long) getDeviceId());
    }

    public boolean isPlaying() {
        return this.mPlaying;
    }

    public void setPlaying(boolean playing) {
        this.mPlaying = playing;
    }
}
