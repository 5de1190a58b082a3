/*
 * Caches each account's device set in local storage through BizSpConfig, as a JSON map from device
 * id to PwDevice, along with the time of the last device-list query. One process-wide instance
 * owns a ReentrantLock, which the save, read, remove and replace paths take around storage access.
 * Because the lock is reentrant, removeCacheDevice and replaceDevicesCache can hold it while
 * calling the other locked methods on the same thread. An empty device collection is not saved, so
 * clearing stored data is done separately through clearCacheDevices.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import android.content.Context;

import base.common.log.AppLog;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pw.sdk.android.biz.DeviceDataUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.utils.XLogUtil;
import com.pw.sdk.core.model.PwDevice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 本地缓存模型层
 */
public class DataRepoLocalDevice {
    //volatile保证本实例在所有线程中同步
    private static volatile DataRepoLocalDevice sInstance;
    //多线程锁
    private final ReentrantLock cacheLock = new ReentrantLock();

    /**
     * 重置单例
     */
    public static void clearInstance() {
        // Only the reference is dropped. The next getInstance builds a new instance with a fresh
        // lock, while any thread still holding the old instance keeps locking the old one.
        if (sInstance != null) {
            synchronized (DataRepoLocalDevice.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    /**
     * 获取单例
     */
    public static DataRepoLocalDevice getInstance() {
        // Double-checked creation: the volatile field lets the first, unlocked check see a fully
        // built instance, and the second check inside the class lock stops two threads from each
        // creating one.
        if (sInstance == null) {
            synchronized (DataRepoLocalDevice.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoLocalDevice();
                }
            }
        }
        return sInstance;
    }

    /**
     * Saves a single device through BizSpConfig.saveDevice without taking cacheLock, and ignores a
     * null device.
     */
    public void cacheLocalDevice(Context context, int accountId, PwDevice pwDevice) {
        if (ObjectUtil.isNull(pwDevice)) {
            return;
        }
        BizSpConfig.saveDevice(context, accountId, pwDevice);
    }

    /**
     * 缓存设备列表
     */
    public void cacheLocalDevices(Context context, int accountId, List<PwDevice> pwDevices) {
        // The lock is taken before anything else, so every exit below has to release it; the early
        // return and the normal end each call unLock.
        lock();
        AppLog.info("DataRepoLocalDevice cacheLocalDevices begin pwDevices.size=" + pwDevices.size());
        AppLog.info("DataRepoLocalDevice cacheLocalDevices begin" + XLogUtil.getCallPosInfo());

        if (CollectionUtils.isEmpty(pwDevices)) {
            AppLog.info("DataRepoLocalDevice cacheLocalDevices end1");
            unLock();
            return;
        }
        // Keyed by device id, so duplicates collapse: a list with ids 5, 7 and 5 is saved as two
        // entries, and the later id-5 device replaces the earlier one.
        Map<Integer, PwDevice> cacheMap = new HashMap<>();
        for (PwDevice pwDevice : pwDevices) {
            cacheMap.put(pwDevice.getDeviceId(), pwDevice);
        }
        // The whole map is serialized with an explicit Integer-to-PwDevice map type and handed to
        // BizSpConfig.saveDevices in a single call.
        String jsonSaveData = GsonUtils.toJson(cacheMap, GsonUtils.getMapType(Integer.class, PwDevice.class));
        BizSpConfig.saveDevices(context, accountId, jsonSaveData);
        AppLog.info("DataRepoLocalDevice cacheLocalDevices end2 pwDevices.size=" + pwDevices.size());

        unLock();
    }

    /**
     * 缓存返回设备的时间
     */
    public void cacheQueryDeviceListTime(Context context, int accountId) {
        BizSpConfig.setLocalQueryDeviceListTime(context, accountId, System.currentTimeMillis());
    }

    /**
     * 清空本地设备缓存
     */
    public void clearCacheDevices(Context context, int accountId) {
        BizSpConfig.deleteDevices(context, accountId);
    }

    /**
     * 取缓存设备列表
     */
    public List<PwDevice> getCacheDeviceList(Context context, int accountId) {
        List<PwDevice> list = new ArrayList<>();

        // Only the storage read is locked; the loop below runs after the lock is released.
        lock();
        Map<Integer, PwDevice> devices = BizSpConfig.getDevices(context, accountId);
        unLock();
        // A null or empty stored map yields an empty list, never null.
        if (ObjectUtil.isNull(devices) || (devices.size() == 0)) {
            return list;
        }
        // Null values are skipped. Each remaining device is passed with its own device param to
        // DeviceDataUtil.parseParams before it is added, a step that getCacheDeviceMap does not
        // perform.
        for (Map.Entry<Integer, PwDevice> entry : devices.entrySet()) {
            PwDevice pwDevice = entry.getValue();
            if (pwDevice != null) {
                DeviceDataUtil.parseParams(pwDevice.getDeviceParam(), pwDevice);
                list.add(pwDevice);
            }
        }
        return list;
    }

    /**
     * 取缓存的设备
     */
    public Map<Integer, PwDevice> getCacheDeviceMap(Context context, int accountId) {
        // Returns whatever BizSpConfig.getDevices gives, null included, without the parseParams
        // step.
        lock();
        Map<Integer, PwDevice> pwDeviceList = BizSpConfig.getDevices(context, accountId);
        unLock();
        return pwDeviceList;
    }

    public PwDevice getDeviceByMac(Context context, int accountId, String mac) {
        // Rereads storage on every call and returns the first device in the parsed list whose MAC
        // equals the given one, or null when none matches.
        List<PwDevice> list = getInstance().getCacheDeviceList(context, accountId);
        for (PwDevice device : list) {
            if (StringUtils.equals(device.getMac(), mac)) {
                return device;
            }
        }
        return null;
    }

    /**
     * 获取上次刷新设备时间
     */
    public long getLastQueryDeviceListTime(Context context, int accountId) {
        return BizSpConfig.getLocalQueryDeviceListTime(context, accountId);
    }

    /**
     * lock and unLock are public so callers can group several cache calls under one hold. Each
     * lock must be matched by an unLock on the same thread, because ReentrantLock counts holds per
     * thread.
     */
    public void lock() {
        cacheLock.lock();
    }

    public void removeCacheDevice(Context context, int id, int deviceId) {
        // Holding the lock across the read, the remove and the save keeps another thread's save
        // from landing between them; the nested locks in getCacheDeviceMap and cacheLocalDevices
        // only raise the hold count.
        lock();
        Map<Integer, PwDevice> pwDeviceList = getCacheDeviceMap(context, id);
        if (ObjectUtil.isNull(pwDeviceList)) {
            unLock();
            return;
        }
        // Removal is by key. An id that is not in the map leaves it unchanged, and the same map is
        // saved back.
        pwDeviceList.remove(deviceId);

        // If removing the last device leaves the map empty, the save below returns early, so the
        // stored data is cleared here instead.
        if (pwDeviceList.isEmpty()) {
            clearCacheDevices(context, id);
        }
        cacheLocalDevices(context, id, pwDeviceList);
        unLock();
    }

    //替换本地设备列表
    public void replaceDevicesCache(Context context, int accountId, List<PwDevice> pwDevices) {
        // Clearing and saving happen under one hold, so a reader going through getCacheDeviceList
        // or getCacheDeviceMap cannot see the cleared state in between. With an empty list the
        // save returns early, which leaves the account with no stored devices.
        lock();
        //先删除
        clearCacheDevices(context, accountId);
        //再缓存
        cacheLocalDevices(context, accountId, pwDevices);
        unLock();
    }

    public void unLock() {
        cacheLock.unlock();
    }

    /**
     * Works like the list overload but saves the given map as it is, so its keys are stored
     * without being checked against each device's id.
     */
    public void cacheLocalDevices(Context context, int accountId, Map<Integer, PwDevice> pwDevices) {
        lock();
        AppLog.info("DataRepoLocalDevice cacheLocalDevices begin" + XLogUtil.getCallPosInfo());

        // A null or empty map is not saved, and the lock is released before returning.
        if (ObjectUtil.isNull(pwDevices) || (pwDevices.size() == 0)) {
            AppLog.info("DataRepoLocalDevice cacheLocalDevices end1");
            unLock();
            return;
        }
        String jsonSaveData = GsonUtils.toJson(pwDevices, GsonUtils.getMapType(Integer.class, PwDevice.class));
        BizSpConfig.saveDevices(context, accountId, jsonSaveData);
        AppLog.info("DataRepoLocalDevice cacheLocalDevices end2 pwDevices.size=" + pwDevices.size());

        unLock();
    }
}
