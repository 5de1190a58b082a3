/*
 * Tracks per-device upgrade data in two concurrent maps: the latest available version for each
 * device, and the start time of an upgrade in progress. put and isNeedUpgrade work on the version
 * map. setDeviceUpgrading, setDeviceUpgradComplete and isDeviceUpgrading work on the start-time
 * map.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataRepoDeviceUpgrade {
    private static volatile DataRepoDeviceUpgrade sInstance = null;
    /**
     * 缓存设备升级信息
     */
    private Map<Integer, String> mapDeviceUpgrade = new ConcurrentHashMap<>();
    /**
     * 正在升级的设备id及开始时间，超过120s视为不在升级
     */
    public Map<Integer, Long> liveDataIsDeviceUpgrading = new ConcurrentHashMap<>();

    private DataRepoDeviceUpgrade() {
    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoDeviceUpgrade.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoDeviceUpgrade getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoDeviceUpgrade.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoDeviceUpgrade();
                }
            }
        }
        return sInstance;
    }


    public boolean isDeviceUpgrading(int deviceId) {
        // 固件升级状态
        boolean isDeviceUpgrading = false;
        Long startTime = liveDataIsDeviceUpgrading.get(deviceId);
        if (startTime != null) {
            // Example: a start of 100000 ms and a current time of 219999 ms give 119999, below
            // 120000, so the result is true; at 220000 ms it turns false, though the entry stays
            // in the map until setDeviceUpgradComplete.
            long cost = System.currentTimeMillis() - startTime;
            if (cost < 1000 * 120) {
                isDeviceUpgrading = true;
            }
        }
        return isDeviceUpgrading;
    }

    /**
     * 是否需要升级
     *
     * @return the boolean
     */
    public boolean isNeedUpgrade(int deviceId) {
        if (mapDeviceUpgrade == null) {
            return false;
        }
        return !TextUtils.isEmpty(mapDeviceUpgrade.get(deviceId));
    }

    public void put(int deviceId, String latestVersion) {
        // A null or empty version clears the entry, so isNeedUpgrade sees only non-empty strings.
        if (!TextUtils.isEmpty(latestVersion)) {
            mapDeviceUpgrade.put(deviceId, latestVersion);
        } else {
            mapDeviceUpgrade.remove(deviceId);
        }
    }

    public void setDeviceUpgradComplete(int deviceId) {
        liveDataIsDeviceUpgrading.remove(deviceId);
    }

    public void setDeviceUpgrading(int deviceId, Long currentTimeMillis) {
        // A null time throws, since ConcurrentHashMap rejects null values.
        liveDataIsDeviceUpgrading.put(deviceId, currentTimeMillis);
    }
}
