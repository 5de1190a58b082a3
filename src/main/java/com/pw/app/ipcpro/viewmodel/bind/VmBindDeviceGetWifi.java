/*
 * Holds nothing beyond the application it passes up; the Application constructor lets the default
 * AndroidViewModel factory create it.
 */
package com.pw.app.ipcpro.viewmodel.bind;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * The screen keeps no state of its own here; its presenter works on the shared repositories.
 */
public class VmBindDeviceGetWifi extends AndroidViewModel {
    public VmBindDeviceGetWifi(@NonNull Application application) {
        super(application);
    }
}
