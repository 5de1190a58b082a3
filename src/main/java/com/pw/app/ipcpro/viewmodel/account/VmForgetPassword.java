/*
 * An empty AndroidViewModel that only hands the application to its superclass, which lets the
 * default factory create it.
 */
package com.pw.app.ipcpro.viewmodel.account;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * The screen keeps no state of its own here; its presenter works on the shared repositories.
 */
public class VmForgetPassword extends AndroidViewModel {
    public VmForgetPassword(@NonNull Application application) {
        super(application);
    }
}
