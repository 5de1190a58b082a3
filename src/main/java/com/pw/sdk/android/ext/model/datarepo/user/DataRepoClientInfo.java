/*
 * Singleton holding the latest client info as observable data. setData replaces the held value,
 * and clearInstance logs, then drops the singleton so the next getInstance starts with no value.
 */
package com.pw.sdk.android.ext.model.datarepo.user;

import base.common.log.AppLog;
import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.core.model.PwModClientInfo;

public class DataRepoClientInfo {
    private static volatile DataRepoClientInfo sInstance;

    public ThreadSafeLiveData<PwModClientInfo> liveDataClientInfo = new ThreadSafeLiveData<>();

    private DataRepoClientInfo() {
    }

    /**
     * Logs on every call, even when no instance exists.
     */
    public static void clearInstance() {
        AppLog.log("clearInstance");
        if (sInstance != null) {
            synchronized (DataRepoClientInfo.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoClientInfo getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoClientInfo.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoClientInfo();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the held value through setValue, with no null check on data.
     */
    public void setData(PwModClientInfo data) {
        liveDataClientInfo.setValue(data);
    }

    public void registerClientEvent() {
    }

}
