/*
 * Fetches cloud order information for the device selected in DataRepoDeviceSetting. It runs once
 * on construction and again on each refreshAll, publishing the SDK response in cloudInfo.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.cloud;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.param.response.ResponseObject;

public class VmCloudSetting extends AndroidViewModel {
    public ThreadSafeLiveData<ResponseObject> cloudInfo = new ThreadSafeLiveData<>();

    public VmCloudSetting(Application application) {
        super(application);

        refreshAll();
    }

    public void refreshAll() {
        int deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        // The job is named "TfRecord". The response object is set from the worker thread exactly
        // as returned, null included.
        ThreadExeUtil.execGlobal("TfRecord", new Runnable() {
            @Override
            public void run() {
                ResponseObject object = PwSdk.PwModuleDevice.getCloudOrderZeroTimeZone(deviceId);
                cloudInfo.setValue(object);
            }
        });
    }
}
