/*
 * Holds nothing beyond the application it passes up; the Application constructor lets the default
 * AndroidViewModel factory create it.
 */
package com.pw.app.ipcpro.viewmodel.main.appsetting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * The screen keeps no state of its own here; its presenter works on the shared repositories.
 */
public class VmAppSetting extends AndroidViewModel {
    public VmAppSetting(@NonNull Application application) {
        super(application);
    }
}
