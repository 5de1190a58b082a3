/*
 * Android ViewModel exposing three public mutable fields: searching and syncing flags that start
 * false, and a current PwSearchedDevice created with its no-argument constructor.
 */
package com.pw.app.ipcpro.viewmodel.main.devicelist;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.pw.sdk.core.model.PwSearchedDevice;

public class VmNoNetDeviceList extends AndroidViewModel {
    public Boolean isSearching = false;
    public Boolean isSyncing = false;
    public PwSearchedDevice currentSearchedDevice = new PwSearchedDevice();

    public VmNoNetDeviceList(Application application) {
        super(application);
    }
}
