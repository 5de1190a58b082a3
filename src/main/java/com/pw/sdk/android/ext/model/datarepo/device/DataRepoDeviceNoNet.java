/*
 * Holds one process-wide live value for the current no-network device model. getInstance creates
 * the holder lazily under a class lock, and clearInstance drops it, so the next getInstance
 * returns a new holder whose live value starts unset.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.model.base.item.ModelNoNetDevice;

public class DataRepoDeviceNoNet {
    private static volatile DataRepoDeviceNoNet                         sInstance                = null;

    public ThreadSafeLiveData<ModelNoNetDevice>                                       currentModelNoNetDevice  = new ThreadSafeLiveData<>();

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoDeviceNoNet.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoDeviceNoNet getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoDeviceNoNet.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoDeviceNoNet();
                }
            }
        }
        return sInstance;
    }
}
