/*
 * Starts a fetch of the selected device's working statistics and keeps no result itself.
 * refreshAll, called from the constructor, captures the device id, then on a background thread
 * starts task 2007 on that device's runner from the registry.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.workingStatistic;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.device.task.DeviceTaskRunnerRegistry;

import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.thread.ThreadExeUtil;

public class VmDeviceStatistic extends AndroidViewModel {
    public VmDeviceStatistic(@NonNull Application application) {
        super(application);
        refreshAll();
    }

    public void refreshAll() {
        final int deviceIdTmp = DataRepoDeviceSetting.getInstance().getDeviceId();
        // 查询状态
        ThreadExeUtil.execGlobal("DeviceWorkingStatisticInfo", new Runnable() {
            @Override
            public void run() {
                // 2007: 获取设备工作统计信息的任务类型
                DeviceTaskRunnerRegistry.getTaskRunner(deviceIdTmp).startTask(2007);
            }
        });
    }

}
