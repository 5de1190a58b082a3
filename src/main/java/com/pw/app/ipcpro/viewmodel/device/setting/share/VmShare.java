/*
 * Loads the accounts a device is shared with and publishes them through liveDataSharedAccount. The
 * constructor runs the first load, and refreshShareAccount can be called again to reload. Each
 * call queues one background task on the global executor.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.share;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModShareDeviceInfo;

import java.util.List;

public class VmShare extends AndroidViewModel {
    // 当前已共享的账号
    public ThreadSafeLiveData<List<PwModShareDeviceInfo>> liveDataSharedAccount = new ThreadSafeLiveData<>();



    public VmShare(@NonNull Application application) {
        super(application);
        refreshShareAccount();
    }

    public void refreshShareAccount() {
        // The id is read on the calling thread before queuing, so the task queries the device
        // selected at call time even if the repository changes later.
        final int deviceIdTmp = DataRepoDeviceSetting.getInstance().getDeviceId();
        // 获取已共享的账户
        ThreadExeUtil.execGlobal("GetShareDev", new Runnable() {
            @Override
            public void run() {
                List<PwModShareDeviceInfo> pwModShareDeviceInfos = PwSdk.PwModuleDevice.getShareDeviceList(deviceIdTmp);
                // Publishes the SDK result as returned, from the background thread, replacing any
                // earlier list.
                liveDataSharedAccount.setValue(pwModShareDeviceInfos);
            }
        });
    }

}
