/*
 * State for the main screen: live-data flags for the re-login dialog, logout and low-battery
 * display, plus the last alarm device id and a resume flag. The constructor sets up the play
 * context and multi-stream repositories before seeding the defaults.
 */
package com.pw.app.ipcpro.viewmodel.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;

public class VmMain extends AndroidViewModel {
    // 显示 登录失效判定框
    public ThreadSafeLiveData<Boolean> liveDataShowRelogin = new ThreadSafeLiveData<>();
    // 需要退出登录
    public ThreadSafeLiveData<Boolean> liveDataNeedLogout = new ThreadSafeLiveData<>();
    // 低电量显示; 默认值为-1
    public ThreadSafeLiveData<Integer> liveDataShowLowBattery = new ThreadSafeLiveData<>();



    // 记录上一次的告警设备
    public int lastAlarmDeviceId = 0;


    // 是否活跃
    public boolean resume = false;


    public VmMain(@NonNull Application application) {
        super(application);
        DataRepoPlay.getInstance().initPlayContext();
        DataRepoMultiStream.getInstance().setup();



        // 默认值
        {
            // liveDataNeedLogout gets no default here, so it stays unset until something writes
            // it.
            liveDataShowRelogin.setValue(Boolean.FALSE);
        }
        {
            liveDataShowLowBattery.setValue(-1);
        }
    }

}
