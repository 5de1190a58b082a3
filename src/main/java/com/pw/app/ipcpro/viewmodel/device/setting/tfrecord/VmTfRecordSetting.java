/*
 * Reads and writes a device's recording settings through tfRecord. refreshAll, run once from the
 * constructor, fetches the settings on a background thread. The screen edits the held value, and
 * setTfRecord sends whatever tfRecord currently holds back to the device.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.tfrecord;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModTfRecord;

public class VmTfRecordSetting extends AndroidViewModel {
    // 录像设置
    public ThreadSafeLiveData<PwModTfRecord> tfRecord = new ThreadSafeLiveData<>();

    public VmTfRecordSetting(@NonNull Application application) {
        super(application);
        refreshAll();
    }

    public void refreshAll() {
        // Captured before queuing so the fetch targets the device selected at call time.
        final int deviceIdTmp = DataRepoDeviceSetting.getInstance().getDeviceId();
        // 查询状态
        ThreadExeUtil.execGlobal("TfRecord", new Runnable() {
            @Override
            public void run() {
                PwModTfRecord pwModTfRecord = PwSdk.PwModuleDevice.getTfRecord(deviceIdTmp);
                tfRecord.setValue(pwModTfRecord);
            }
        });
    }

    /**
     * Runs the SDK call on the calling thread and returns its result; called before the first
     * fetch completes, it sends whatever tfRecord holds at that moment.
     */
    public boolean setTfRecord() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        return PwSdk.PwModuleDevice.setTfRecord(deviceId, tfRecord.getValue());
    }
}
