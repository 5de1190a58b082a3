/*
 * Process-wide holder of a LiveData carrying the current device tab of the main screen.
 * clearInstance drops the holder, so the next getInstance starts with an empty LiveData that has
 * no observers.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import app.livedata.ThreadSafeLiveData;

/**
 * 设备主界面，设备TAB切换驱动
 */
public class DataRepoMainTab {
    private static volatile DataRepoMainTab sInstance;
    public ThreadSafeLiveData<Integer> liveDataCurrentTab = new ThreadSafeLiveData<>();

    private DataRepoMainTab() {}
    /**
     * 重置单例
     */
    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoMainTab.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }
    /**
     * 获取单例
     */
    public static DataRepoMainTab getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoMainTab.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoMainTab();
                }
            }
        }
        return sInstance;
    }
}
