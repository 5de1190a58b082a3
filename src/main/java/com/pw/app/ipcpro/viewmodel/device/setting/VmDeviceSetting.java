/*
 * Backs the device settings screen for the device whose id DataRepoDeviceSetting holds, looked up
 * in DataRepoDevices. The constructor sets the device name first and then calls refreshAll.
 * refreshAll starts numbered tasks on that device's task runner, chosen by whether the device is
 * low power and which lamp kind it supports. It then runs three background jobs that fill the TF
 * state, storage location and firmware version fields. Observers get the name at once and the
 * other values as each job finishes.
 */
package com.pw.app.ipcpro.viewmodel.device.setting;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.device.task.DeviceTaskRunner;
import app.device.task.DeviceTaskRunnerRegistry;
import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModStorageLocation;
import com.pw.sdk.core.model.PwModTfState;

public class VmDeviceSetting extends AndroidViewModel {
    public ThreadSafeLiveData<String> liveDataDeviceName = new ThreadSafeLiveData<>();    // 设备名称
    public ThreadSafeLiveData<PwModStorageLocation> storageLocation = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModTfState> tfState          = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<String> liveDataFirewareVer = new ThreadSafeLiveData<>();

    public VmDeviceSetting(Application application) {
        super(application);

        // The id is read from the shared repository rather than passed in, so it must be set there
        // before this view model is created; if no device matches, the name stays unset.
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (ObjectUtil.isNotNull(device)) {
            liveDataDeviceName.setValue(device.getDeviceName());
        }

        refreshAll();
    }

    /**
     * Returns without starting anything when no device matches the id. For example, a low-power
     * device starts tasks 2002, 2001, 2004 and 2003, while a non-low-power device supporting lamp
     * W starts 2001, 2005, 2008 and 2003.
     */
    public void refreshAll() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device == null) {
            return;
        }

        // 按设备类型下发需要刷新的设备任务
        DeviceTaskRunner taskRunner = DeviceTaskRunnerRegistry.getTaskRunner(deviceId);

        if (device.isLowPower()) {
            taskRunner.startTask(2002);
        }

        taskRunner.startTask(2001);

        // 刷新灯控数据
        if (device.isLowPower()) {
            taskRunner.startTask(2004);
        } else if (device.isSupportLampW()) {
            taskRunner.startTask(2005);
        } else if (device.isSupportLampD()) {
            DataRepoDeviceSetting.getInstance().refreshLedDataD();
        }

        if (!device.isLowPower()) {
            taskRunner.startTask(2008);
        }

        taskRunner.startTask(2003);

        // 刷新 TF 状态
        ThreadExeUtil.execGlobal("TfInfo", new Runnable() {
            @Override
            public void run() {
                PwModTfState state = PwSdk.PwModuleDevice.getTfState(deviceId);
                if (state != null) {
                    tfState.setValue(state);
                }
            }
        });

        // 刷新存储位置
        refreshLoc();

        // 刷新固件版本信息
        ThreadExeUtil.execGlobal("Fireware", new Runnable() {
            @Override
            public void run() {
                String localDeviceVer = PwSdk.PwModuleDevice.getFirmwareInfo(deviceId);
                // The firmware string is set from the worker thread once the SDK call returns.
                liveDataFirewareVer.setValue(localDeviceVer);
            }
        });
    }

    public void refreshLoc() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        ThreadExeUtil.execGlobal("StoreLoc", new Runnable() {
            @Override
            public void run() {
                PwModStorageLocation location = PwSdk.PwModuleDevice.getStorageLocation(deviceId);
                storageLocation.setValue(location);
            }
        });
    }
}
