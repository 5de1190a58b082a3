/*
 * Singleton of three observable values: a general connection flag, the ipc connection flag and a
 * current target string. The constructor seeds them with false, false and "0", so each fresh
 * instance, including one made after clearInstance, starts out disconnected with target "0".
 */
package com.pw.sdk.android.ext.model.datarepo.system;

import app.livedata.ThreadSafeLiveData;

public class DataRepoNetConnectionState {
    private static volatile DataRepoNetConnectionState sInstance;

    public ThreadSafeLiveData<Boolean> isConnected = new ThreadSafeLiveData<>();

    //ipc连接状态
    public ThreadSafeLiveData<Boolean> ipcIsConnected = new ThreadSafeLiveData<>();

    public ThreadSafeLiveData<String> currentTarget = new ThreadSafeLiveData<>();

    /**
     * The two flags are seeded with postValue, while the target is seeded with setValue.
     */
    private DataRepoNetConnectionState() {
        ipcIsConnected.postValue(false);
        isConnected.postValue(false);
        currentTarget.setValue("0");
    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoNetConnectionState.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoNetConnectionState getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoNetConnectionState.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoNetConnectionState();
                }
            }
        }
        return sInstance;
    }


}
