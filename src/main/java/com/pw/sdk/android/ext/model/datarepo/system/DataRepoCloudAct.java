/*
 * Singleton exposing server info as observable data: one value for the account and a map keyed by
 * device id for devices. postDevice merges one device into the map already held and republishes
 * it. Entries therefore build up until clearInstance discards the singleton.
 */
package com.pw.sdk.android.ext.model.datarepo.system;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.core.model.PwModelServerInfo;

import java.util.HashMap;
import java.util.Map;

public class DataRepoCloudAct {

    private static volatile DataRepoCloudAct sInstance;

    /**
     * Keyed by getDeviceId() of each stored item, and null until the first postDevice call.
     */
    public ThreadSafeLiveData<Map<Integer, PwModelServerInfo>> liveDataDeviceInfo = new ThreadSafeLiveData<>();

    public ThreadSafeLiveData<PwModelServerInfo> liveDataAccountInfo = new ThreadSafeLiveData<>();


    private DataRepoCloudAct() {

    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoCloudAct.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoCloudAct getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoCloudAct.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoCloudAct();
                }
            }
        }
        return sInstance;
    }

    public void postAccount(PwModelServerInfo modelMactorAccountInfo) {
        liveDataAccountInfo.setValue(modelMactorAccountInfo);
    }

    /**
     * Mutates the map currently held and sets that same map back. A later item with the same
     * device id replaces the earlier one. deviceInfo must not be null, because getDeviceId is
     * called on it.
     */
    public void postDevice(PwModelServerInfo deviceInfo) {
        Map<Integer, PwModelServerInfo> map = liveDataDeviceInfo.getValue();
        if (map == null) {
            map = new HashMap<>();
        }
        map.put(deviceInfo.getDeviceId(), deviceInfo);
        liveDataDeviceInfo.setValue(map);
    }
}
