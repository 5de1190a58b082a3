/*
 * Holds the ONVIF page's observable state and refreshes a device's network info on a background
 * job. The constructor posts null into settingState, onvifEnable and netConfigState, while
 * netConfigData gets no initial post.
 */
package com.pw.app.ipcpro.viewmodel.device.setting;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModNetCfg;

public class VmOnvif extends AndroidViewModel {
    public ThreadSafeLiveData<Integer> settingState = new ThreadSafeLiveData<>();    // 设置状态
    public ThreadSafeLiveData<Boolean> onvifEnable = new ThreadSafeLiveData<>();    // ONVIF 开关
    public ThreadSafeLiveData<Integer> netConfigState = new ThreadSafeLiveData<>();   // 网络配置状态
    public ThreadSafeLiveData<PwModNetCfg> netConfigData = new ThreadSafeLiveData<>(); // 网络配置数据

    public VmOnvif(Application application) {
        super(application);
        settingState.postValue(null);
        onvifEnable.postValue(null);
        netConfigState.postValue(null);
    }

    /**
     * 异步更新缓存的设备 IP 及设备的无线网络信息
     */
    public void updateWifiInfoAsync(int deviceId, int checkIp) {
        ThreadExeUtil.execGlobal("WifiInfo", new Runnable() {
            @Override
            public void run() {
                // Runs on the global executor under the name "WifiInfo". Within the job, the
                // cached IP is updated before the Wi-Fi info is requested, so the second call
                // always follows the first; checkIp is passed through unchanged.
                PwSdk.PwModuleDevice.updateCachedDeviceIp(deviceId, checkIp);
                PwSdk.PwModuleDevice.getDeviceWifiInfo(deviceId);
            }
        });
    }
}
