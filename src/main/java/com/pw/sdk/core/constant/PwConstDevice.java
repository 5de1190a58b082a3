/*
 * Device codes in nested classes: owner type, numbered 0 to 3, and whether a camera is a ball or
 * gun model.
 */
package com.pw.sdk.core.constant;

/**
 * 设备相关
 */
public class PwConstDevice {
    /**
     * 当前设备所有者类型
     */
    public static class PwConstDeviceOwnerType{
        public static final int OWNER = 0;//设备主人
        public static final int SHARE = 1;//设备共享人
        public static final int DEMO = 2;//样品设备
        public static final int LAN_DEV = 3;

    }

    public static class DeviceGunAndBall{
        public static final int BALL= 0; ///< 球机
        public static final int GUN= 1;  ///< 枪机
    }


}
