/*
 * Holds one process-wide searched device in a thread-safe live data, read and replaced through its
 * getter and setter.
 */
package com.pw.sdk.android.ext.model.datarepo.bind;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.core.model.PwSearchedDevice;

public class DataRepoSearchedDevice {
    /**
     * Volatile so the unlocked check in getInstance sees a fully constructed instance.
     */
    private volatile static DataRepoSearchedDevice sInstance;

    public static DataRepoSearchedDevice getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoSearchedDevice.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoSearchedDevice();
                }
            }
        }
        return sInstance;
    }

    /**
     * Dropping the instance also drops the stored device; the next getInstance starts with a new
     * live data.
     */
    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoSearchedDevice.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    private ThreadSafeLiveData<PwSearchedDevice> pwSearchedDevice = new ThreadSafeLiveData<>();

    public PwSearchedDevice getPwSearchedDevice() {
        return pwSearchedDevice.getValue();
    }

    public void setPwSearchedDevice(PwSearchedDevice device) {
        pwSearchedDevice.setValue(device);
    }
}
