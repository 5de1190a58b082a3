/*
 * Loads the cached Wi-Fi info of the device selected in DataRepoDeviceSetting into devNetInfo on a
 * background job, for the no-network mode. Unlike VmDeviceInfo, it reads no device record or
 * client info and loads no 4G parameters.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.deviceinfo;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModDevWifiInfo;

public class VmNoNetDeviceInfo extends AndroidViewModel {
    public ThreadSafeLiveData<PwModDevWifiInfo> devNetInfo       = new ThreadSafeLiveData<>();

    public VmNoNetDeviceInfo(Application application) {
        super(application);
        refreshAll();
    }

    public void refreshAll() {
        // The id is read on the calling thread and captured by the job, so a later change in the
        // repository does not affect a job already queued.
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();

        ThreadExeUtil.execGlobal("DeviceInfo", new Runnable() {
            @Override
            public void run() {
                // 刷新 WIFI 设备信息
                PwModDevWifiInfo cachedWifiInfo = PwSdk.PwModuleDevice.getDeviceWifiInfoFromCache(deviceId);
                // The cached info is stored as returned, null included.
                devNetInfo.setValue(cachedWifiInfo);
            }
        });
    }
}
