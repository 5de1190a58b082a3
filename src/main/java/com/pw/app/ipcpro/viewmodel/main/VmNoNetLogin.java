/*
 * Carries a re-login dialog flag, the last alarm device id and a resume flag. The constructor
 * initialises the play context and multi-stream repositories in the same order as VmMain, then
 * sets the dialog flag to false.
 */
package com.pw.app.ipcpro.viewmodel.main;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;

public class VmNoNetLogin extends AndroidViewModel {
    // 显示 登录失效判定框
    public ThreadSafeLiveData<Boolean> liveDataShowRelogin = new ThreadSafeLiveData<>();

    // 记录上一次的告警设备
    public int lastAlarmDeviceId = 0;

    // 是否活跃
    public boolean resume = false;


    public VmNoNetLogin(@NonNull Application application) {
        super(application);
        DataRepoPlay.getInstance().initPlayContext();

        DataRepoMultiStream.getInstance().setup();

        // 默认值
        {
            liveDataShowRelogin.setValue(Boolean.FALSE);
        }

    }

}
