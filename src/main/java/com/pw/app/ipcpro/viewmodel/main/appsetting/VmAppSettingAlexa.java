/*
 * Tracks the account binding state for a settings screen as one of three constants: waiting for a
 * query, unbound or bound. It starts at STATE_WAIT_QUERY, and nothing here changes it afterwards.
 */
package com.pw.app.ipcpro.viewmodel.main.appsetting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

public class VmAppSettingAlexa extends AndroidViewModel {
    public ThreadSafeLiveData<Integer> liveDataBindState;

    public static final int STATE_WAIT_QUERY = 0;
    public static final int STATE_UNBIND = 1;
    public static final int STATE_BINDED = 2;


    public VmAppSettingAlexa(@NonNull Application application) {
        super(application);
        {
            liveDataBindState = new ThreadSafeLiveData<>();
            liveDataBindState.setValue(STATE_WAIT_QUERY);
        }
    }
}
