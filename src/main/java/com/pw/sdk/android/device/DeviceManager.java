/*
 * Static entry point to the process-wide LocalDeviceDataSource: it returns the current singleton
 * or replaces it with an empty one.
 */
package com.pw.sdk.android.device;

/**
 * 设备数据管理
 */
public class DeviceManager {

    /**
     * @return 数据存储
     */
    public static LocalDeviceDataSource getDataSource() {
        return LocalDeviceDataSource.getInstance();
    }

    /**
     * 清除管理类
     */
    public static void cleanManager() {
        // After this call, getDataSource returns a fresh, empty instance. Callers that kept the
        // old reference still see the old data.
        LocalDeviceDataSource.cleanInstance();
    }

}
