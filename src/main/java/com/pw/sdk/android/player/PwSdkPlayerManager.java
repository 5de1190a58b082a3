/*
 * A process-wide singleton that ties surfaces to devices and starts and stops streams through
 * PwNativeApi. Surface calls run under mSurfaceLock. createEglSurface and destroyEglSurface track
 * live surface codes in mSurfaceSet, while bindPlayer and unbindPlayer map each surface code to a
 * "device-channel" key in mSurfaceMap. Live play, TF playback and cloud playback add the device to
 * mPlayingDeviceIds, and the matching stop calls remove it; isDevicePlaying reads that set. Cloud
 * playback also keeps one CloudPlayBack record per device.
 */
package com.pw.sdk.android.player;

import android.content.Context;
import android.util.SparseArray;
import android.view.Surface;

import lib.log.core.writer.LogWriter;
import app.date.CalendarUtils;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.CloudPlayBack;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.api.PwNativeApi;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.param.player.ParamPlayerBindDevice;
import com.pw.sdk.core.param.player.ParamPlayerConfig;
import com.pw.sdk.core.param.sys.ParamPlay;
import com.pw.sdk.core.param.sys.ParamPlayBack;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Des: 播放器，单例
 */
public class PwSdkPlayerManager {
    public static final String TAG = "PwSdkPlayerManager";

    /**
     * Created when the class loads, so getInstance needs no locking.
     */
    private static PwSdkPlayerManager sInstance = new PwSdkPlayerManager();
    /**被绑定了的 SurfaceHashCode -> "DeviceID-ChannelID"*/
    private SparseArray<String> mSurfaceMap = new SparseArray();
    /**已创建的 SurfaceHashCode 列表*/
    private Set<Integer> mSurfaceSet = new HashSet();
    /**
     * Guards mSurfaceMap, mSurfaceSet and the native surface calls. Java monitors are reentrant,
     * so unbindPlayer can call destroyEglSurface while it holds this lock.
     */
    private final Object mSurfaceLock = new Object();
    /**
     * Keyed by device ID; an entry is created on the first cloud start and removed on stop.
     */
    private SparseArray<CloudPlayBack> sCloudPlayBackMap = new SparseArray();
    /**
     * A concurrent set, so isDevicePlaying can read it from any thread. A device counts as playing
     * from any start call until any stop call, whatever the stream type.
     */
    private ConcurrentSkipListSet<Integer> mPlayingDeviceIds = new ConcurrentSkipListSet<>();

    private PwSdkPlayerManager() {
        LogWriter.info("PwSdkPlayerManagercreated.");
    }

    private void addPlayingDeviceId(int deviceId) {
        mPlayingDeviceIds.add(deviceId);
    }

    private String bindKey(int deviceId, int channelId) {
        // Formats as "deviceId-channelId", for example device 5 on channel 0 gives "5-0". This
        // must match exactly for unbindPlayer's lookup.
        return new StringBuffer().append(deviceId).append('-').append(channelId).toString();
    }

    public static PwSdkPlayerManager getInstance() {
        return sInstance;
    }

    private void removePlayingDeviceId(int deviceId) {
        mPlayingDeviceIds.remove(deviceId);
    }

    public void bindPlayer(int deviceId, int channelId, int surfaceCode) {
        synchronized (mSurfaceLock) {
            // put replaces any earlier key for this surface, so each surface holds at most one
            // binding.
            mSurfaceMap.put(surfaceCode, bindKey(deviceId, channelId));
            PwNativeApi.nBindDevice(new ParamPlayerBindDevice(deviceId, channelId, surfaceCode));
        }
    }

    public void changeEglSurface(int surfaceCode, int width, int height) {
        synchronized (mSurfaceLock) {
            PwNativeApi.nChangeEglSurface(ParamPlayerConfig.forChange(surfaceCode, width, height));
        }
    }

    public void createEglSurface(int surfaceCode, Surface surface) {
        synchronized (mSurfaceLock) {
            mSurfaceSet.add(surfaceCode);
            PwNativeApi.nCreateEglSurface(ParamPlayerConfig.forCreate(surfaceCode, surface));
        }
    }

    public void destroyEglSurface(int surfaceCode) {
        synchronized (mSurfaceLock) {
            mSurfaceSet.remove(surfaceCode);
            PwNativeApi.nDestroyEglSurface(ParamPlayerConfig.forDestroy(surfaceCode));
        }
    }

    public boolean isDevicePlaying(int deviceId) {
        return mPlayingDeviceIds.contains(deviceId);
    }

    public boolean startCloudPlayBack(int deviceId, long time, PwDevice device) {
        LogWriter.info( "[Stream][startCloudPlayBack], deviceId:" + deviceId + ",time:" + time + ", [Format]:" + CalendarUtils.formatDateTimeFromMillis2(time));
        Context appContext = PwSdk.getAppContext();
        // Returns false before any native call. device is dereferenced below without a null check,
        // so callers must pass one.
        if (appContext == null) {
            LogWriter.info("startCloudPlayBack: appContext is null.");
            return false;
        }

        AppClient app = AppClient.getInstance(appContext);
        ParamPlayBack paramPlayBack = new ParamPlayBack(
                deviceId, app.getUserId(), app.getUserName(), device.getMac(),
                app.getNetType(), device.getLensNum());
        paramPlayBack.setStartTime(time);
        PwNativeApi.nStartCloudPlayBack(paramPlayBack);
        //  记录云回放
        CloudPlayBack cpb = sCloudPlayBackMap.get(deviceId);
        if (cpb == null) {
            cpb = new CloudPlayBack();
            sCloudPlayBackMap.put(deviceId, cpb);
        }
        cpb.startCloudPlayback(deviceId, time);
        // The device is marked playing whatever the native start did, and the method returns true
        // once the call is made.
        addPlayingDeviceId(deviceId);
        return true;
    }

    public void startPlay(int deviceId, int playQuatity, boolean netType) {
        LogWriter.debug("PwSdkPlayerManager:startPlay() called with: deviceId = [" + deviceId + "]");
        String region;
        String deviceShareName;
        AppClient app = AppClient.getInstance(PwSdk.getAppContext());
        region = app.getRegion();
        PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
        // An unknown device returns before any native call and is not marked playing.
        if (device == null) {
            LogWriter.info("startPlay failed. device(" + device + ") info is null.");
            return;
        }

        int appNetType = app.getNetType();
        int netTypes = DeviceManager.getDataSource().getNetType(deviceId);
        //  1. 判断网络要不要切换(如果非中国用户 || 支持4G，不切换；)
        if ("cn".equalsIgnoreCase(region) && !device.isSupport4g() && netType) {
            netTypes = DeviceManager.getDataSource().getSwitchDevicePlayNetType(deviceId);
        }
        // Records the chosen type for the device even when it is unchanged.
        DeviceManager.getDataSource().setDevicePlayNetTypeMap(deviceId, netTypes);
        //  设置新的网络类型
        int requestNetType = netTypes << 8 | appNetType;
        LogWriter.debug("startPlay: requestNetType = " + requestNetType);

        //  2. 组装请求参数
        deviceShareName = app.getUserName();
        // Shared devices are requested under the share name instead of the user's name.
        if (device.isShared()) {
            deviceShareName = device.getShareName();
        }
        ParamPlay paramPlay = new ParamPlay(deviceId, app.getUserId(), deviceShareName,
                device.getMac(), requestNetType, device.getLensNum());

        paramPlay.setDefinition(playQuatity);
        boolean result = PwNativeApi.nStartPlay(paramPlay);
        // Retries once after 50 ms. The second result is only logged, and the device is marked
        // playing either way.
        if (!result) {
            //  执行失败，延时再执行；
            ThreadExeUtil.sleep(50);
            result = PwNativeApi.nStartPlay(paramPlay);
        }
        addPlayingDeviceId(deviceId);
        LogWriter.printf("startPlay deviceId =%d，definition=%d,switchNetType=%b result=%b", deviceId, playQuatity, netType, result);

    }

    public boolean startTfNoNetPlayBack(int deviceId, long startTime, String macAddress) {
        // deviceId 0 is rejected before any native call.
        if (deviceId == 0) {
            LogWriter.info("startTfNoNetPlayBack:deviceId=0, mac=" + macAddress);
            return false;
        }
        // Both net types are 0, so the packed value is 0. The request uses user 0, the name
        // "_local_" and a lens count of 1.
        int requestNetType = 0 << 8 | 0;
        LogWriter.debug("startPlay: requestNetType = " + requestNetType);
        ParamPlayBack paramPlayBack = new ParamPlayBack(deviceId, 0, "_local_", macAddress, requestNetType, 1);
        paramPlayBack.setStartTime(startTime);
        boolean ret = PwNativeApi.nStartTfPlayBack(paramPlayBack);
        addPlayingDeviceId(deviceId);
        return ret;
    }

    public boolean startTfPlayBack(int deviceId, long startTime, PwDevice device) {
        LogWriter.info("PwSdkPlayerManager:startTfPlayBack() [" + deviceId + "], startTime = [" + startTime + "]");

        //  1. 设备不存在
        if (device == null) {
            LogWriter.info("startTfPlayBack: device is null.id=" + deviceId);
            return false;
        }
        Context appContext = PwSdk.getAppContext();
        if (appContext == null) {
            LogWriter.error("startTfPlayBack: appContext is null.");
            return false;
        }

        // pid stays 0 unless the device is shared; in that case the owner's user ID is sent.
        int pid = 0;
        if (device.isShared()) {
            pid = PwSdk.PwModuleDevice.getOwnerUserId(deviceId);
        }
        AppClient app = AppClient.getInstance(appContext);
        // Non-owners use the share name; this checks isOwner, whereas startPlay checks isShared.
        String deviceName = device.isOwner() ? app.getUserName() : device.getShareName();
        //  设置新的网络类型
        int netType = app.getNetType();
        // Uses the same packing as startPlay, but without the region or 4G switch.
        netType = DeviceManager.getDataSource().getNetType(deviceId) << 8 | netType;
        LogWriter.debug("startPlay: requestNetType = " + netType);
        ParamPlayBack paramPlayBack = new ParamPlayBack(
                deviceId, app.getUserId(), deviceName, device.getMac(), netType, device.getLensNum(), pid);
        paramPlayBack.setStartTime(startTime);

        //  开启播放
        boolean ret = PwNativeApi.nStartTfPlayBack(paramPlayBack);
        // Marked playing whatever nStartTfPlayBack returned.
        addPlayingDeviceId(deviceId);
        return ret;
    }

    public boolean stopCloudPlayBack(int deviceId) {
        LogWriter.info( "[Stream][stopCloudPlayBack], deviceId:" + deviceId);
        //  移除云回放记录
        CloudPlayBack cpb = sCloudPlayBackMap.get(deviceId);
        // The record is stopped and dropped first. The native stop still runs when no record
        // exists.
        if (cpb != null) {
            cpb.stopCloudPlayback(deviceId);
            sCloudPlayBackMap.remove(deviceId);
        }
        boolean result = PwNativeApi.nStopCloudPlayBack(new ParamPlayBack(deviceId));
        removePlayingDeviceId(deviceId);
        return result;
    }

    public boolean stopPlay(int deviceId) {
        //  进行停止播放
        LogWriter.info("PwSdkPlayerManager:stopPlay() called with: deviceId = [" + deviceId + "]");
        // The device is removed from the playing set whatever the native stop returns; the same
        // holds for the other stop methods.
        boolean result = PwNativeApi.nStopPlay(new ParamPlay(deviceId));
        removePlayingDeviceId(deviceId);
        return result;
    }

    public boolean stopTfPlayBack(int deviceId) {
        //  停止播放
        boolean result = PwNativeApi.nStopTfPlayBack(new ParamPlayBack(deviceId));
        removePlayingDeviceId(deviceId);
        return result;
    }

    /**
     * 解绑播放
     *
     * @param deviceId  设备id
     * @param channelId 频道id
     */
    public void unbindPlayer(int deviceId, int channelId) {
        synchronized (mSurfaceLock) {
            String key = bindKey(deviceId, channelId);
            // A linear search by value, because the map is keyed by surface code. Only the first
            // surface found with this key is released.
            int index = -1;
            for (int i = 0; i < mSurfaceMap.size(); i++) {
                if (key.equals(mSurfaceMap.valueAt(i))) {
                    index = i;
                    break;
                }
            }
            // When no surface holds the key, only the native unbind below runs.
            if (index >= 0) {
                //  获取播放器id
                int playerCode = mSurfaceMap.keyAt(index);
                //  移除绑定关系
                mSurfaceMap.remove(playerCode);
                // The EGL surface is destroyed only while it is still live. For example, when
                // PwSdkPlayerBind.surfaceDestroyed has already destroyed it, this step is skipped.
                if (mSurfaceSet.contains(playerCode)) {
                    //  销毁播放器 surface
                    destroyEglSurface(playerCode);
                }
            }
            //  解除设备绑定
            PwNativeApi.nUnbindDevice(new ParamPlayerBindDevice(deviceId, channelId));
        }
    }

    /**
     * 启动本地播放
     *
     * @param deviceId 设备id
     * @param mac      设备mac
     * @return 是否启动
     */
    public boolean startPlay(int deviceId, String mac) {
        LogWriter.debug("startPlay: deviceId = " + deviceId + "  mac :  " + mac);
        //  本地播放
        ParamPlay app = new ParamPlay(deviceId, 0, "_local_", mac, 0, 1);
        app.setDefinition(0);
        boolean result = PwNativeApi.nStartPlay(app);
        // Marked playing whatever nStartPlay returned.
        addPlayingDeviceId(deviceId);
        return result;
    }

}
