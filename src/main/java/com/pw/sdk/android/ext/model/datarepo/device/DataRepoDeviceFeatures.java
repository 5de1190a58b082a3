/*
 * Requests per-device function features from the SDK device module, on a global background
 * executor or directly on the caller's thread. The list-wide methods first copy every device into
 * a new PwDevice on the worker thread, and the feature loop then runs over those copies.
 * getDeviceFeatures reads CacheManager first and asks the device module only on a miss.
 * freshAllDeviceFeatures and freshDeviceFeatures skip the cache, always call the module and
 * discard its result.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import base.common.log.AppLog;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.BeansUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.device.LocalDeviceDataSource;
import com.pw.sdk.android.storage.cache.CacheManager;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceFuncFeatures;

import java.util.ArrayList;
import java.util.List;

public class DataRepoDeviceFeatures {

    public static void freshAllDeviceFeatures(final List<PwDevice> deviceList) {
        ThreadExeUtil.execGlobal("freshDeviceListFeature", new Runnable() {
            @Override
            public void run() {
                List<PwDevice> devicesC = new ArrayList<>();
                for (final PwDevice device : deviceList) {
                    final PwDevice deviceC = new PwDevice();
                    BeansUtil.copy(device,deviceC);
                    devicesC.add(deviceC);
                }

                for (PwDevice device :devicesC){
                    PwSdk.PwModuleDevice.getFuncFeatures(device.getDeviceId());
                }
            }
        });
    }

    /**
     * Order matters: features are requested first, then the cached firmware version is removed.
     * Only after that is the version read again, so refreshDeviceNightVisionState gets whatever
     * getFirmVersion yields once the cached entry is gone.
     */
    public static void freshDeviceFeatures(final int deviceId) {
        ThreadExeUtil.execGlobal("freshDeviceFeature", new Runnable() {
            @Override
            public void run() {
                PwSdk.PwModuleDevice.getFuncFeatures(deviceId);
                // 移除固件版本缓存
                LocalDeviceDataSource.getInstance().removeFirmVersion(deviceId);
                // 刷新夜视功能
                DataRepoDevices.getInstance().refreshDeviceNightVisionState(deviceId, LocalDeviceDataSource.getInstance().getFirmVersion(deviceId));
            }
        });
    }

    /**
     * Same copy-then-iterate pattern as freshAllDeviceFeatures, but each device goes through
     * getDeviceFeatures, so cached features are reused and the module is asked only on a miss.
     */
    public static void getAllDeviceFeatures(final List<PwDevice> deviceList) {
        ThreadExeUtil.execGlobal("deviceListFeature", new Runnable() {
            @Override
            public void run() {
                List<PwDevice> devicesC = new ArrayList<>();
                for (final PwDevice device : deviceList) {
                    final PwDevice deviceC = new PwDevice();
                    BeansUtil.copy(device, deviceC);
                    devicesC.add(deviceC);
                }

                for (PwDevice device :devicesC){
                    getDeviceFeatures(device.getDeviceId());
                }
            }
        });
    }

    /**
     * Runs synchronously on the caller's thread and may block on the module call when the cache
     * has no entry; on a miss it returns whatever that call yields.
     */
    public static PwDeviceFuncFeatures getDeviceFeatures(int deviceId) {
        PwDeviceFuncFeatures pwDeviceFuncFeatures = null;

        pwDeviceFuncFeatures = CacheManager.getPwDeviceFuncFeatures(deviceId);

        if (ObjectUtil.isNull(pwDeviceFuncFeatures)) {

            pwDeviceFuncFeatures = PwSdk.PwModuleDevice.getFuncFeatures(deviceId);
            AppLog.log(" getDeviceFeatures from ipc =  " + pwDeviceFuncFeatures);

        } else {
            AppLog.log(" getDeviceFeatures from cache =  " + pwDeviceFuncFeatures);
        }

        return pwDeviceFuncFeatures;
    }

}
