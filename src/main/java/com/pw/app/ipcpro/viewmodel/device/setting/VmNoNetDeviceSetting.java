/*
 * Refreshes device settings in the no-network mode, without the name, lamp or firmware data that
 * VmDeviceSetting loads. It takes the device id from DataRepoDeviceSetting and starts tasks 2001
 * and 2003 on that device's runner. Background jobs then fill the TF state and storage location
 * fields. refreshLoc can also be called alone to reload just the location.
 */
package com.pw.app.ipcpro.viewmodel.device.setting;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.device.task.DeviceTaskRunner;
import app.device.task.DeviceTaskRunnerRegistry;
import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModStorageLocation;
import com.pw.sdk.core.model.PwModTfState;

/**
 * 无网模式下设备设置页
 */
public class VmNoNetDeviceSetting extends AndroidViewModel {
    public ThreadSafeLiveData<PwModStorageLocation> storageLocation = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModTfState>         tfState         = new ThreadSafeLiveData<>();

    public VmNoNetDeviceSetting(Application application) {
        super(application);
        refreshAll();
    }

    /**
     * No device lookup is made here, so the tasks start for whatever id the repository holds, with
     * no check that a device matches it.
     */
    public void refreshAll() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        DeviceTaskRunner taskRunner = DeviceTaskRunnerRegistry.getTaskRunner(deviceId);

        taskRunner.startTask(2001);

        taskRunner.startTask(2003);
        ThreadExeUtil.execGlobal("TfInfo", new Runnable() {
            @Override
            public void run() {
                PwModTfState state = PwSdk.PwModuleDevice.getTfState(deviceId);
                // A null state leaves the previous value in place.
                if (state != null) {
                    tfState.setValue(state);
                }
            }
        });

        refreshLoc();
    }

    public void refreshLoc() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        ThreadExeUtil.execGlobal("StoreLoc", new Runnable() {
            @Override
            public void run() {
                PwModStorageLocation location = PwSdk.PwModuleDevice.getStorageLocation(deviceId);
                // The location is stored as returned, null included.
                storageLocation.setValue(location);
            }
        });
    }
}
