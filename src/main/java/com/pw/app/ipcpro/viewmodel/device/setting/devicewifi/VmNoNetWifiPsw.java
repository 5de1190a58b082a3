/*
 * Holds two independent Boolean LiveData flags for showing or hiding a password value. Each is set
 * to false in the constructor, so observers never start from a null value.
 */
package com.pw.app.ipcpro.viewmodel.device.setting.devicewifi;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

public class VmNoNetWifiPsw extends AndroidViewModel {

    public ThreadSafeLiveData<Boolean> liveDataIsPswVisible = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Boolean> liveDataIsPswVisible2 = new ThreadSafeLiveData<>();

    public VmNoNetWifiPsw(Application application) {
        super(application);

        liveDataIsPswVisible.setValue(false);
        liveDataIsPswVisible2.setValue(false);
    }
}
