/*
 * Loads the TF card state of the device selected in DataRepoDeviceSetting on a background job. The
 * load runs once from the constructor and again on each refreshAll call.
 */
package com.pw.app.ipcpro.viewmodel.device.setting;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModTfState;

public class VmTfInfo extends AndroidViewModel {
    public ThreadSafeLiveData<PwModTfState> tfState = new ThreadSafeLiveData<>();

    public VmTfInfo(Application application) {
        super(application);
        refreshAll();
    }

    public void refreshAll() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        ThreadExeUtil.execGlobal("TfInfo", new Runnable() {
            @Override
            public void run() {
                PwModTfState state = PwSdk.PwModuleDevice.getTfState(deviceId);
                // Unlike the settings view models, a null result is stored too, so observers may
                // receive null here.
                tfState.setValue(state);
            }
        });
    }
}
