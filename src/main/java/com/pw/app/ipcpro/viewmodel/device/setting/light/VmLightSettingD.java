/*
 * Android view model that asks the shared device-setting repository to refresh its LED data once,
 * when constructed, and holds no state of its own.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.light;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;

public class VmLightSettingD extends AndroidViewModel {
    public VmLightSettingD(@NonNull Application application) {
        super(application);
        DataRepoDeviceSetting.getInstance().refreshLedDataD();
    }
}
