/*
 * An AndroidViewModel with no fields; its one constructor passes the application up so the default
 * factory can build it.
 */
package com.pw.app.ipcpro.viewmodel.device.union;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * The screen keeps no state of its own here; its presenter works on the shared repositories.
 */
public class VmDeviceUnion extends AndroidViewModel {
    public VmDeviceUnion(@NonNull Application application) {
        super(application);
    }
}
