/*
 * Fills the device info screen with network details for the device whose id DataRepoDeviceSetting
 * holds. refreshAll reads the device record and the current client info on the calling thread,
 * then hands both to a background job. The job always reads the cached Wi-Fi info into devNetInfo.
 * For devices that support 4G, it also reads the cached 4G parameters for the current user into
 * dev4GDeviceParams.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.deviceinfo;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModDevWifiInfo;

public class VmDeviceInfo extends AndroidViewModel {
    public ThreadSafeLiveData<PwModDevWifiInfo> devNetInfo       = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwMod4GDeviceParams> dev4GDeviceParams = new ThreadSafeLiveData<>();   // 设备 4G 相关参数

    public VmDeviceInfo(Application application) {
        super(application);
        refreshAll();
    }

    public void refreshAll() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
        // Both values are captured before the job starts, so the job uses them as they were when
        // refreshAll was called. The job calls methods on both without a null check, so a device
        // must exist for the id and the client info must already be loaded.
        PwModClientInfo pwModClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();

        ThreadExeUtil.execGlobal("DeviceInfo", new Runnable() {
            @Override
            public void run() {
                // Both paths fill devNetInfo the same way. The non-4G path returns early, so
                // dev4GDeviceParams keeps its earlier value and stays unset if it was never
                // filled.
                if (!pwDevice.isSupport4g()) {
                    // 非 4G 设备，刷新 WIFI 设备信息
                    PwModDevWifiInfo cachedWifiInfo = PwSdk.PwModuleDevice.getDeviceWifiInfoFromCache(deviceId);
                    devNetInfo.setValue(cachedWifiInfo);
                    return;
                }

                // 刷新 WIFI 设备信息
                PwModDevWifiInfo cachedWifiInfo = PwSdk.PwModuleDevice.getDeviceWifiInfoFromCache(deviceId);
                devNetInfo.setValue(cachedWifiInfo);

                // The 4G parameters are keyed by the device id and by the user id from the client
                // info captured above.
                PwMod4GDeviceParams device4GParams = PwSdk.PwModuleDevice.get4gDeviceParamsFromCache(deviceId, pwModClientInfo.getUserId());
                dev4GDeviceParams.setValue(device4GParams);
            }
        });
    }
}
