/*
 * Holds a single image counter for a screen to observe; the constructor creates it and sets it to
 * 0, so observers see a number from the start.
 */
package com.pw.app.ipcpro.viewmodel.device.union;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;

import app.livedata.ThreadSafeLiveData;

public class VmDeviceUnionImages extends AndroidViewModel {
    public ThreadSafeLiveData<Integer> liveDataGetImageCount;

    public VmDeviceUnionImages(@NonNull Application application) {
        super(application);
        {
            liveDataGetImageCount = new ThreadSafeLiveData<>();
            liveDataGetImageCount.setValue(0);
        }
    }
}
