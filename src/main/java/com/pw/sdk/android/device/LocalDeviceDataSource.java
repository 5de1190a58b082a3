/*
 * Caches device data in memory for the whole process, keyed by device id, through one shared
 * singleton. Every attribute lives in its own concurrent map, so readers and writers on different
 * threads need no locking. Most setters ignore null so an earlier value survives. The getters fall
 * back to defaults (false, 0, -2) or to other maps, as the network-type methods do. The firmware
 * version cache uses the string "offLine" to mark devices whose version could not be read.
 * cleanInstance swaps in a fresh instance, which drops every cached value at once.
 */
package com.pw.sdk.android.device;

import lib.log.core.writer.LogWriter;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.DeviceDataUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.biz.StringUtils;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceDataV5;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModDevWifiInfo;
import com.pw.sdk.core.model.PwModTimeZone;
import com.pw.sdk.core.model.PwServerCredential;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;

/**
 * 本地临时设备数据
 */
public class LocalDeviceDataSource {

    /** 单例 */
    private static LocalDeviceDataSource sManager = new LocalDeviceDataSource();

    /**
     * 是否在线
     */
    private final Map<Integer, Boolean> mDeviceOnLineMap = new ConcurrentSkipListMap<>();

    /**
     * 版号(最新)
     */
    private final Map<Integer, String> mDeviceNewFirmwareVersionMap = new ConcurrentSkipListMap<>();

    /**
     * sdk设备数据
     */
    private final Map<Integer, PwDeviceDataV5> mSdkDeviceInfoMap = new ConcurrentSkipListMap<>();

    /**
     * 设备数据
     */
    private final Map<Integer, PwDevice> mDeviceInfoMap = new ConcurrentSkipListMap<>();

    /**
     * 网络类型
     */
    private final Map<Integer, Integer> mDeviceNetTypeMap = new ConcurrentSkipListMap<>();

    /**
     * 当前的网络作为播放的网络
     */
    private final Map<Integer, Integer> mDevicePlayNetTypeMap = new ConcurrentSkipListMap<>();

    /**
     * 时区
     */
    private final Map<Integer, PwModTimeZone> mDeviceTimeZoneMap = new ConcurrentSkipListMap<>();


    /**
     * 云凭证
     */
    private final Map<Integer, PwServerCredential> mCloudCredentialMap = new ConcurrentSkipListMap<>();

    /**
     * 设备Wifi信息
     */
    private final Map<Integer, PwModDevWifiInfo> mDeviceWifiInfoMap = new ConcurrentSkipListMap<>();

    /**
     * SIM卡流量设备参数
     */
    private final Map<Integer, PwMod4GDeviceParams> mDeviceSimCardInfoMap = new ConcurrentSkipListMap<>();

    /**
     * 设备是否支持SD卡分享播放
     */
    private final Map<Integer, Integer> mDeviceSupportShareTfPlayMap = new ConcurrentSkipListMap<>();

    /**
     * 记录设备绑定时间成功时的时间戳
     */
    private final Map<Integer, Long> mDeviceBindTimes = new ConcurrentHashMap<>();

    /**
     * The constructor is private, so the only instances are the ones kept in sManager.
     */
    private LocalDeviceDataSource() {
    }

    /**
     * Returns whichever instance cleanInstance installed last, so repeated calls can return
     * different objects across a clean.
     */
    public static LocalDeviceDataSource getInstance() {
        return sManager;
    }

    /**
     * Replaces the instance instead of clearing its maps. Code still holding the previous instance
     * keeps reading and writing that instance's data.
     */
    public static void cleanInstance() {
        synchronized (LocalDeviceDataSource.class) {
            sManager = null;
            sManager = new LocalDeviceDataSource();
        }
    }


    public void addDevice(int deviceId) {

    }

    public void removeDevice(int deviceId) {

    }

    /**
     * 是否在线
     */
    public boolean isOnline(int deviceId) {
        Boolean online = mDeviceOnLineMap.get(deviceId);
        // Devices never reported are treated as offline.
        return online == null ? false : online;
    }

    /**
     * 配置是否在线
     */
    public void setOnLine(int deviceId, boolean isOnline) {
        mDeviceOnLineMap.put(deviceId, isOnline);
    }

    /**
     * 获取最新版本号
     */
    public String getNewFirmwareVersion(int deviceId) {
        return mDeviceNewFirmwareVersionMap.get(deviceId);
    }

    /**
     * 移除最新版本号
     */
    public String removeNewFirmwareVersion(int deviceId) {
        return mDeviceNewFirmwareVersionMap.remove(deviceId);
    }

    /**
     * 配置最新版本号
     */
    public void setNewFirmwareVersion(int deviceId, String newVersion) {
        // Blank versions are ignored, so an earlier version stays; removeNewFirmwareVersion is the
        // way to clear it.
        if (StringUtils.isNotBlank(newVersion)) {
            mDeviceNewFirmwareVersionMap.put(deviceId, newVersion);
        }
    }

    /**
     * SDK设备信息
     */
    public PwDeviceDataV5 getSdkDevice(int deviceId) {
        PwDeviceDataV5 device = mSdkDeviceInfoMap.get(deviceId);
        return device;
    }

    /**
     * 配置SDK设备信息
     */
    public void setSdkDevice(int deviceId, PwDeviceDataV5 device) {
        // Writes both the raw SDK record and a PwDevice converted from it. This replaces any
        // PwDevice stored earlier through setPwDevice, so getDevice and getNetType see the
        // converted data.
        if (ObjectUtil.isNotNull(device)) {
            // 保存SDK设备信息
            mSdkDeviceInfoMap.put(deviceId, device);

            // pw设备信息
            PwDevice pwDevice = DeviceDataUtil.convertFromDeviceData(device);
            mDeviceInfoMap.put(deviceId, pwDevice);
        }
    }

    /**
     * 配置SDK设备信息
     */
    public void setSdkDevice(int deviceId, PwDeviceDataV5 sdkDevice, PwDevice pwDevice) {
        // Stores nothing unless both objects are non-null, so the two maps are always updated
        // together.
        if (ObjectUtil.isNotNull(pwDevice) && ObjectUtil.isNotNull(sdkDevice)) {
            // 保存SDK设备信息
            mSdkDeviceInfoMap.put(deviceId, sdkDevice);

            mDeviceInfoMap.put(deviceId, pwDevice);
        }
    }

    /**
     * 设备信息
     */
    public PwDevice getDevice(int deviceId) {
        PwDevice info = mDeviceInfoMap.get(deviceId);
        return info;
    }

    /**
     * 配置设备信息
     */
    public void setPwDevice(int deviceId, PwDevice device) {
        if (ObjectUtil.isNotNull(device)) {
            // 配置设备信息
            mDeviceInfoMap.put(deviceId, device);
        }
    }

    /**
     * 设备网络类型
     */
    public int getNetType(int deviceId) {
        PwDevice pwDevice = mDeviceInfoMap.get(deviceId);
        // A PwDevice that reports 4G support makes 17 the answer whatever net type was stored; the
        // same rule drives checkHasNetType.
        if (pwDevice != null && pwDevice.isSupport4g()) {
            return 17;
        }

        Integer netType = mDeviceNetTypeMap.get(deviceId);
        // A device with no stored net type and no 4G flag yields 0.
        return netType == null ? 0 : netType;
    }

    /**
     * 设备播放网络类型，未配置时取设备网络类型
     */
    public int getDevicePlayNetType(int deviceId) {
        // An explicit play net type wins; without one the play type equals getNetType.
        Integer netType = mDevicePlayNetTypeMap.get(deviceId);
        if (ObjectUtil.isNull(netType)) {
            return getNetType(deviceId);
        }
        return netType;
    }

    /**
     * 切换后的播放网络类型
     */
    public int getSwitchDevicePlayNetType(int deviceId) {
        // Returns the other choice from the current play type. With no play type, or play type 0,
        // it gives getNetType; any non-zero play type gives 0. For example, with net type 2
        // stored, play type 2 switches to 0 and play type 0 switches back to 2.
        Integer netType = mDevicePlayNetTypeMap.get(deviceId);
        if (ObjectUtil.isNull(netType)) {
            return getNetType(deviceId);
        } else {
            if (netType == 0) {
                return getNetType(deviceId);
            } else {
                return 0;
            }
        }
    }

    /**
     * 配置设备网络类型
     */
    public void setNetType(int deviceId, int netType) {
        mDeviceNetTypeMap.put(deviceId, netType);
    }

    /**
     * 配置设备支持播放网络类型
     */
    public void setDevicePlayNetTypeMap(int deviceId, int netType) {
        mDevicePlayNetTypeMap.put(deviceId, netType);
    }

    /**
     * 检查设备是否存在网络类型
     */
    public boolean checkHasNetType(int deviceId) {
        // 是否通过PwDevice信息源获取
        PwDevice device = mDeviceInfoMap.get(deviceId);
        // This mirrors getNetType, so a 4G device counts as having a net type even when
        // mDeviceNetTypeMap has no entry.
        if (device != null && device.isSupport4g()) {
            return true;
        }
        return mDeviceNetTypeMap.get(deviceId) != null;
    }


    /**
     * 云凭证
     */
    public PwServerCredential getCredential(int deviceId) {
        return mCloudCredentialMap.get(deviceId);
    }

    /**
     * 配置云凭证
     */
    public void setCredential(int deviceId, PwServerCredential credential) {
        // A null credential leaves any earlier credential in place.
        if (ObjectUtil.isNotNull(credential)) {
            mCloudCredentialMap.put(deviceId, credential);
        }
    }

    /**
     * 设备Wi-Fi信息
     *
     * @param deviceId 设备id
     * @return Wifi信息
     */
    public PwModDevWifiInfo getDeviceWifiInfo(int deviceId) {
        return mDeviceWifiInfoMap.get(deviceId);
    }

    /**
     * 配置设备Wi-Fi信息
     *
     * @param deviceId 设备id
     * @param info     Wifi信息
     */
    public void setDeviceWifiInfo(int deviceId, PwModDevWifiInfo info) {
        // A null info object leaves the earlier Wi-Fi info in place.
        if (ObjectUtil.isNotNull(info)) {
            mDeviceWifiInfoMap.put(deviceId, info);
        }
    }

    /**
     * 获取时区信息
     */
    public PwModTimeZone getTimeZone(int deviceId) {
        return mDeviceTimeZoneMap.get(deviceId);
    }


    /**
     * 配置时区信息
     */
    public void setTimeZone(int deviceId, PwModTimeZone timeZone) {
        // A null time zone is ignored, the same way as the other object setters.
        if (ObjectUtil.isNotNull(timeZone)) {
            mDeviceTimeZoneMap.put(deviceId, timeZone);
        }
    }


    /**
     * 获取4G Sim卡信息
     *
     * @param deviceId 设备id
     * @return 4G信息
     */
    public PwMod4GDeviceParams get4GDeviceParams(int deviceId) {
        return mDeviceSimCardInfoMap.get(deviceId);
    }

    /**
     * 配置4G Sim卡信息
     *
     * @param deviceId 设备id
     * @param params4G 4G信息
     */
    public void set4GDeviceParams(int deviceId, PwMod4GDeviceParams params4G) {
        // A null parameter set is ignored, so the earlier 4G parameters remain.
        if (ObjectUtil.isNotNull(params4G)) {
            mDeviceSimCardInfoMap.put(deviceId, params4G);
        }
    }

    /**
     * 移除播放网络类型
     */
    public void removeDevicePlayNetType(int deviceId) {
        // Afterwards getDevicePlayNetType falls back to getNetType again.
        mDevicePlayNetTypeMap.remove(deviceId);
    }

    /**
     * 配置设备是否支持SD卡分享播放
     *
     * @param deviceId 设备id
     * @param support  是否支持分享播放
     */
    public void setSupportShareCardPlay(int deviceId, int support) {
        mDeviceSupportShareTfPlayMap.put(deviceId, support);
    }

    /**
     * 获取设备是否支持SD卡分享播放
     *
     * @param deviceId 设备id
     * @return 是否支持SD卡分享播放
     */
    public Integer getSupportShareCardPlay(int deviceId) {
        return mDeviceSupportShareTfPlayMap.get(deviceId);
    }

    /**
     * 保存设备绑定成功时间到本地
     *
     * @param permanentSn 设备序号
     * @param bindTime    绑定时间戳
     */
    public void setDeviceBindTime(int permanentSn, long bindTime) {
        // This map is keyed by the permanent serial passed in, which need not match the deviceId
        // the other maps use.
        mDeviceBindTimes.put(permanentSn, bindTime);
    }

    /**
     * 获取设备的绑定时间
     *
     * @param permanentSn 设备序号
     * @return 设备的绑定时间戳
     */
    public long getDeviceBindTime(int permanentSn) {
        Long bindTime = mDeviceBindTimes.get(permanentSn);
        // Returns 0 when no bind time was recorded.
        return bindTime == null ? 0 : bindTime;
    }


    /**
     * 缓存固件版本号，用于判断设备是否离线状态
     */
    private Map<Integer, String> firmVersionMap = new ConcurrentHashMap<>();

    /**
     * 获取固件版本号
     * 这里第一次获取用的是sdk的接口
     */
    public String getFirmVersion(int deviceSn) {
        // Three cases: a cached real version is returned as is; a cached "offLine" mark is checked
        // again against the device's online state; no entry triggers a lookup through the SDK's
        // Wi-Fi info cache.
        String oldVersion = firmVersionMap.get(deviceSn);
        LogWriter.info("[LocalDeviceDataSource]getFirmVersion firmVersion = " + oldVersion + " deviceId = " + deviceSn);
        if ("offLine".equals(oldVersion)) {
            oldVersion = getFirmVersionOffline(deviceSn, oldVersion);
        } else if (oldVersion == null) {
            oldVersion = getFirmVersionOnline(deviceSn);
        }
        return oldVersion;
    }

    /**
     * 删除缓存的固件版本号，需要重新从sdk获取
     */
    public void removeFirmVersion(int deviceSn) {
        // Clearing the entry makes the next getFirmVersion query the SDK again, not return a
        // cached value or offline mark.
        String oldVersion = firmVersionMap.remove(deviceSn);
        LogWriter.info("[LocalDeviceDataSource]removeFirmVersion oldVersion = " + oldVersion + " deviceId = " + deviceSn + " value = " + firmVersionMap.get(deviceSn));
    }

    /**
     * 缓存为离线时，按设备当前在线状态重新获取固件版本
     */
    private String getFirmVersionOffline(int deviceSn, String version) {
        // Reads through getInstance(), not this, so after cleanInstance it consults the new
        // instance's devices. With no known PwDevice it returns null and leaves the "offLine" mark
        // in place.
        PwDevice device = getInstance().getDevice(deviceSn);
        if (device == null) {
            return null;
        }

        // An online device gets a fresh lookup. An offline one keeps the mark, and the passed-in
        // "offLine" string is returned.
        if (device.isOnline()) {
            LogWriter.info("[LocalDeviceDataSource]getFirmVersion : deviceId = " + deviceSn + " device is online");
            version = getFirmVersionOnline(deviceSn);
        } else {
            LogWriter.info("[LocalDeviceDataSource]getFirmVersion deviceId = " + deviceSn + " device is offline");
            firmVersionMap.put(deviceSn, "offLine");
        }
        return version;
    }

    /**
     * 设备在线
     * 要缓存到内存的动作
     */
    private String getFirmVersionOnline(int deviceSn) {
        // Without Wi-Fi info the device is marked "offLine" in the cache and that mark is
        // returned, so later calls go through getFirmVersionOffline.
        PwModDevWifiInfo pwModDevWifiInfo = PwSdk.PwModuleDevice.getDeviceWifiInfoFromCache(deviceSn);
        if (pwModDevWifiInfo == null) {
            firmVersionMap.put(deviceSn, "offLine");
            return "offLine";
        }

        String firmVersion = pwModDevWifiInfo.getmVersion();
        String[] firmVersionStrArray = firmVersion.split("\\.");
        String firmVersionStr = null;
        if (firmVersionStrArray.length >= 3) {
            firmVersionMap.put(deviceSn, firmVersionStrArray[2]);
            firmVersionStr = firmVersionStrArray[2];
        }
        return firmVersionStr;
    }

    /**
     * 设备AI功能能力值，未设置时返回-2
     */
    private Map<Integer, String> aiCapMap = new ConcurrentHashMap<>();

    /**
     * The capability is stored as text and parsed back. -2 means nothing was set for this device.
     */
    public int getDevAICap(int devId) {
        String value = aiCapMap.get(devId);
        if (value != null) {
            return Integer.parseInt(value);
        } else {
            return -2;
        }
    }

    public void setDevAICap(int devId, int aiCap) {
        // Storing the decimal string of an int means the parseInt in getDevAICap always succeeds
        // for values written here.
        aiCapMap.put(devId, "" + aiCap);
    }
}
