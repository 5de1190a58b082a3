/*
 * Publishes the saved video decoder type for an advanced media settings screen. The constructor
 * reads it once from the app's preference config into liveDataDecode, and nothing here writes it
 * back.
 */
package com.pw.app.ipcpro.viewmodel.main.appsetting;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;

public class VmMediaAdvanced extends AndroidViewModel {
    // 视频解码器
    public ThreadSafeLiveData<Integer> liveDataDecode = new ThreadSafeLiveData<>();

    public VmMediaAdvanced(@NonNull Application application) {
        super(application);
        int videoDecodeType = BizSpConfig.getVideoDecodeType(application);
        liveDataDecode.setValue(videoDecodeType);
    }


}
