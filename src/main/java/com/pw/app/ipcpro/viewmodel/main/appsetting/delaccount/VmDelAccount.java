/*
 * An AndroidViewModel with no fields; its one constructor passes the application up so the default
 * factory can build it.
 */
package com.pw.app.ipcpro.viewmodel.main.appsetting.delaccount;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

/**
 * The screen keeps no state of its own here; its presenter works on the shared repositories.
 */
public class VmDelAccount extends AndroidViewModel {
    public VmDelAccount(@NonNull Application application) {
        super(application);
    }
}
