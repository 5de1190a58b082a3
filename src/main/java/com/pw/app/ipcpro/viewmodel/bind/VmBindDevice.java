/*
 * Ties the bind-info repository singleton to this view model's lifetime: it is initialised with
 * the application on construction and cleared when the view model is cleared.
 */
package com.pw.app.ipcpro.viewmodel.bind;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import com.pw.sdk.android.ext.model.datarepo.bind.DataRepoBindInfo;

public class VmBindDevice extends AndroidViewModel {

    public VmBindDevice(Application application) {
        super(application);

        DataRepoBindInfo.getInstance().init(application);
    }

    @Override
    protected void onCleared() {
        DataRepoBindInfo.clearInstance();
    }
}
