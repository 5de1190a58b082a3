/*
 * Integer codes for bindable device models: cameras use 0 to 3, IoT devices use 100 and 101, and
 * one special model uses 1000, leaving gaps between the groups.
 */
package com.pw.sdk.android.ext.constant.bind;

public class PwBindDeviceModel {

    public static final int DEVICE_MODEL_CAMERA = 0;

    public static final int DEVICE_MODEL_CAMERA_WITH_LAMP = 1;

    public static final int DEVICE_MODEL_CAMERA_4G = 2;

    public static final int DEVICE_MODEL_CAMERA_BATTERY = 3;

    public static final int DEVICE_MODEL_IOT_SOCKET = 100;

    public static final int DEVICE_MODEL_IOT_LAMP = 101;

    public static final int DEVICE_MODEL_SPE_UGO = 1000;
}
