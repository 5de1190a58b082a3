/*
 * ViewModel for a device play screen that shows one selected device, optionally as part of a split
 * view over several devices. The constructor reads the selected device and split flag from
 * DataRepoPlay, registers an SDK media subscriber and calls initData, which resets the per-device
 * LiveData and starts background queries for battery, PTZ, light and zoom state. startPlay and
 * stopPlay branch on the workflow state: 1 is real play over mDeviceList, 10 is TF playback and 11
 * is cloud playback. Stream work is queued on the DataRepoMultiStream executor, and stream
 * handlers must be set up before real play starts, as changePlayDevices shows. SDK callbacks
 * update the LiveData, mostly only for mDeviceId, and onCleared unregisters the subscriber.
 */
package com.pw.app.ipcpro.viewmodel.device.play;

import android.app.Application;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.lifecycle.AndroidViewModel;

import base.common.log.AppLog;
import lib.log.core.writer.LogWriter;
import app.invite.common.InviteConstants;
import app.date.DateFormatter;
import app.date.SameDayChecker;
import app.device.task.DeviceTaskRunnerRegistry;
import app.task.registry.TaskClassRegistry;
import app.livedata.ThreadSafeLiveData;
import app.model.CountedSlot;
import app.util.tool.reflect.ReflectUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.base.AppProject;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.ext.model.datarepo.RepoManager;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.saveloader.PwSqlDataManager;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.workflow.WorkFlowBase;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.player.PwSdkPlayerManager;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceGroup;
import com.pw.sdk.core.model.PwModGPoint;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.model.PwModLedStateD;
import com.pw.sdk.core.model.PwModNightVisionInfo;
import com.pw.sdk.core.model.PwModPtzGuard;
import com.pw.sdk.core.model.common.PwModelCommonVectorInt2;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;

public class VmPlay extends AndroidViewModel {
    /**
     * Posted to LiveDataError when changeDeviceAndReset cannot find the device in DataRepoDevices;
     * the remaining queries for that device are then skipped.
     */
    public static final int ERR_DEVICE_NULL = 1;
    /**
     * Prefixed to the task id to name the worker in requestGetTask, so task 2002 runs as
     * "PW-TASK-2002".
     */
    public static final String PREFIX_THREAD = "PW-TASK-";
    private static final String TAG = "VmPlay";
    public ThreadSafeLiveData<Boolean> liveDataShowRelogin = new ThreadSafeLiveData<>();
    private Map<Integer, Integer> deviceFrameCountMap;
    /**
     * The device whose values the single-device LiveData show; most callbacks for other device ids
     * are dropped or only cached per device.
     */
    private int mDeviceId;
    private boolean mSplitMode;
    public int nvMode;
    public int nvSubMode;
    private Map<Integer, Integer> deviceNetTypeMap;
    /**
     * Created on demand in changeDeviceAndReset for non-shared low-power devices;
     * cancelLowpowerDeviceTimer cancels it and nulls it, so a later reset builds a new Timer.
     */
    private Timer lowpowerDeviceBatteryTimer;
    /**
     * Elapsed-realtime stamp taken in initData; onPlayStopBySdk uses it to tell a long session
     * (over 270 s) from an early stop.
     */
    private long mLastInitTime;
    /**
     * Ensures a play delay is inserted at most once per stream; onFirstFramePacket clears it so
     * each new stream can report again.
     */
    private volatile boolean mStreamDelayEventRecorded = false;
    /**
     * Reference time for the filters in setCurrentStreamTime; it is zeroed by startPlay and on the
     * first frame, so the first time of a new stream is never rejected as going backwards.
     */
    private volatile long lastStreamTime;
    /**
     * Built on the empty subscriber, so only the overridden callbacks react; it is registered in
     * the constructor and unregistered in onCleared.
     */
    private PwSdkCb.PwMediaSubscriber mediaSubscriber = new PwSdkCb.EmptyMediaSubscriber() {
        @Override
        public void onErrorStreamType(int deviceId) {
            long currentTime = System.currentTimeMillis();
            // Only devices that have a record, created in startPlay, are tracked; errors for other
            // devices are ignored.
            StreamErrorTypeRecord streamErrorTypeRecord = streamErrorTypeRecordMap.get(deviceId);
            if (ObjectUtil.isNull(streamErrorTypeRecord)) {
                return;
            }
            // The previous error time is read before it is overwritten, so the gap between two
            // successive errors is measured. Example: errors at 0 s, 4 s, 8 s and 11 s keep the
            // first error time at 0 s, and the one at 11 s requests a back press. Errors at 0 s
            // and then 12 s reset the first error time to 12 s.
            long lastErrorTime = streamErrorTypeRecord.getCurrentTime();
            streamErrorTypeRecord.setCurrentTime(currentTime);
            if (streamErrorTypeRecord.getFirstErrorTime() == 0 || currentTime - lastErrorTime > 10 * 1000) {
                streamErrorTypeRecord.setFirstErrorTime(currentTime);
            }
            // The first error time is reset by startPlay or when more than 10 s pass since the
            // previous error, so error callbacks repeating for over 10 s trigger a back press;
            // later callbacks keep re-posting true.
            if ((currentTime - streamErrorTypeRecord.getFirstErrorTime() > 10 * 1000)) {
                AppLog.logFormat("deviceId=%d错误流类型-----10秒，，curTime=%s,lastCurrentTime=%s需要退出======================", deviceId, DateFormatter.formatFileName(currentTime), DateFormatter.formatFileName(streamErrorTypeRecord.getFirstErrorTime()));
                liveDataOnPressBack.setValue(true);
            }
        }

        @Override
        public void onFirstFramePacket(int deviceId, int channel) {
            // A new stream has started: the delay report is re-armed and lastStreamTime is
            // cleared, so the new stream's times are not compared with the old stream's.
            mStreamDelayEventRecorded = false;
            initLastStreamTime();
        }
        
        @Override
        public void onPlayStop(int code) {
        }

        @Override
        public void onPlayStopBySdk(int deviceId) {
            // 播放超过270秒后被停止, 通知超时, 否则在实时监视中重新拉流
            if(SystemClock.elapsedRealtime() - mLastInitTime > 270 * 1000){
                liveDataWanVideoOutTime.setValue(true);
            }else {
                // Only state 1 (real play) restarts the stream for the same device. Example: init
                // at 100 s and a stop at 300 s gives 200 s, which is not over 270 s, so real play
                // restarts. In playback states the stream stays stopped.
                int currentState = DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState();
                if (currentState == 1) {
                    DataRepoMultiStream.getInstance().restartStream(deviceId);
                }
            }
        }

        @Override
        public void onRecordStop(int channel, int state, boolean autoStop) {
            super.onRecordStop(channel, state, autoStop);
            // Only stops the device made by itself are reported, as a two-element array of channel
            // and state.
            if (autoStop) {
                liveDataRecordAutoStop.setValue(new int[]{channel, state});
            }
        }

        @Override
        public void onSecurityErr(int deviceId) {
            // The toast is shown for any device, but playback stops only when the error belongs to
            // the current device.
            ToastUtil.show(getApplication(), R.string.file_locked);
            if (mDeviceId == deviceId) {
                stopPlay();
            }
        }

        @Override
        public void onStreamBps(int deviceId, int bps) {
            if (mDeviceId != deviceId) {
                return;
            }
            // The bit rate is shown only for the current device; onStreamDisconnect sets it back
            // to 0 for that device.
            mStreamBps.setValue(bps);
        }

        @Override
        public void onStreamDisconnect(int deviceId) {
            if (mDeviceId != deviceId) {
                return;
            }
            mStreamBps.setValue(0);
        }

        @Override
        public void onStreamPanTilt(int deviceId, int curH, int curV) {
            // The position is cached for every device, not only the current one, so
            // changeDeviceAndReset can restore it when the user switches. The same vector object
            // is updated in place and posted again.
            PwModelCommonVectorInt2 panTilt = mPanTilts.get(deviceId);
            if (panTilt == null) {
                panTilt = new PwModelCommonVectorInt2();
                mPanTilts.put(deviceId, panTilt);
            }
            panTilt.setV0(curH);
            panTilt.setV1(curV);
            if (mDeviceId == deviceId) {
                liveDataPanTilt.setValue(panTilt);
            }
        }

        @Override
        public void onStreamSecurity(int deviceId, boolean ok) {
            // Stored per device so isStreamSecurity can answer for a device after switching; only
            // the current device updates the LiveData.
            mStreamSecurity.put(deviceId, ok);
            if (mDeviceId == deviceId) {
                mLiveDataStreamSecurity.setValue(ok);
            }
        }

        @Override
        public void onStreamTime(int dev, long streamTime) {
            if (dev == mDeviceId) {
                // Callbacks pass post=true, and setCurrentStreamTime applies the per-state filters
                // before anything is published.
                setCurrentStreamTime(dev, streamTime, true);
            }
        }

        @Override
        public void onOutVideoCountStatistic(int chnId, int outVdFrameCount, int outIFrameCount, int outBlockCount, int expectBlockCount) {
            AppLog.logFormat("[Stream]onOutVideoCountStatistic: " + chnId + ",stream statistic totFrame=%d,incFrame=%d,totBlk=%d,expectBlk=%d", outVdFrameCount, outIFrameCount, outBlockCount, expectBlockCount);
        }

        @Override
        public void onFrameSizeChanged(int deviceId, int width, int height, int rotate) {
        }

        @Override
        public void onStreamConnect(int deviceId) {
        }

        @Override
        public void onVideoFramePacket(int deviceId) {
        }
    };

    public VmPlay(Application application) {
        super(application);
        // The selection and split flag come from the shared DataRepoPlay, so a new instance picks
        // up what setSplitMode stored there earlier.
        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        boolean isSplitMode = DataRepoPlay.getInstance().isSplitMode();
        PwSdk.PwModuleSubscriber.registerMediaSubscriber(mediaSubscriber);
        initData(deviceId, isSplitMode);
    }

    /**
     * Resets all per-device LiveData first, so the UI is cleared even when the device is missing.
     * Then it looks the device up and, if it exists, starts the background queries. When the
     * lookup fails it returns early, so none of the queries after it run.
     */
    private void changeDeviceAndReset(int deviceId) {
        liveDataDeviceId.setValue(deviceId);
        mLiveDataStreamSecurity.setValue(isStreamSecurity(deviceId));
        mStreamBps.setValue(0); // 重置码率
        // 优先读上次记录的画质，没有记录则用默认画质
        int defaultDefinition = getDefaultDefinition();
        // A definition chosen earlier is kept across device switches; the default applies only
        // when none has been set. Example: in split mode with no previous value, 1 is used,
        // otherwise 0.
        Integer currentStreamDefinition = mStreamDefinition != null && mStreamDefinition.getValue() != null ? mStreamDefinition.getValue() : defaultDefinition;
        mStreamDefinition.setValue(currentStreamDefinition); // 重置画质
        // 重置播放时间
        mLiveDataStreamTime.setValue(0L);
        // 重置录屏状态
        int stateRecord = RepoManager.getRecordRepo().isRecording(deviceId) ? 2:0;
        mLiveDataRecordState.setValue(stateRecord);
        // 重置时间轴
        liveDataTimelineTime.setValue(0L);
        // 语音
        setVoiceEnabled(mVoiceEnabled.get(deviceId, true));
        PwModelCommonVectorInt2 panTilt = mPanTilts.get(deviceId);
        if (panTilt != null) {
            liveDataPanTilt.setValue(panTilt);
        }
        callTimeLimit.setValue(0);
        liveDataTalkData.setValue(-1);
        // 读取摄像机
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device == null) {
            AppLog.log("VmPlay: device is null.");
            LiveDataError.setValue(ERR_DEVICE_NULL);
            return;
        }
        // 低功耗设备读取电量和统计信息, 并定时读取电量
        if (device.isLowPower() && !device.isShared()) {
            // Both tasks go through requestGetTask, which uses mDeviceId and reuses a
            // still-running future of the same id.
            requestGetTask(2002);
            requestGetTask(2007);
            if(lowpowerDeviceBatteryTimer == null){
                lowpowerDeviceBatteryTimer = new Timer("lowpowerDeviceBatteryTimer");
            }
            // The task first runs at once and then every 120000 ms until
            // cancelLowpowerDeviceTimer; the immediate run coincides with the request just above,
            // which requestGetTask absorbs while that future is still running.
            lowpowerDeviceBatteryTimer.scheduleAtFixedRate(new TimerTask() {
                @Override
                public void run() {
                    requestGetTask(2002);
                }
            }, 0, 2 * 60 * 1000);
        }
        // 读取移动追踪
        ThreadExeUtil.execGlobal("GetPtz", new Runnable() {
            @Override
            public void run() {
                // Runs on the global executor, and the result is set on the LiveData from that
                // worker.
                boolean isOpen = PwSdk.PwModuleDevice.getPtzMoveTrack(deviceId);
                isMoveTraceEnable.setValue(isOpen);
            }
        });
        //此处刷新灯光状态
        requestGetLightWAsync(deviceId);

        ThreadExeUtil.execGlobal("GetPtzGuard", new Runnable() {
            @Override
            public void run() {
                PwModPtzGuard guard = null;
                // Up to three attempts; if all return null, null is still posted, so observers see
                // a failed read.
                for (int i = 0; i < 3; i++) {
                    guard = PwSdk.PwModuleDevice.getPtzGuard(deviceId);
                    if (guard != null) {
                        break;
                    }
                }
                liveDataPtzGuard.setValue(guard);
            }
        });

        // Called only after the null check above, since getZoomLevelAsync reads the device's zoom
        // capability.
        getZoomLevelAsync(deviceId,device);

        getLightAsync(deviceId);
    }

    /**
     * 获取默认的画质
     */
    private int getDefaultDefinition() {
        // Split mode defaults to definition 1, single view to 0.
        boolean isSplitMode = isSplitMode();
        return isSplitMode ? 1 : 0;
    }

    /**
     * Returns every device of the group the device belongs to, or a one-element list with the
     * device itself when the group lookup finds nothing.
     */
    private List<Integer> getGroupDeviceList(int deviceId) {
        List<Integer> deviceList = new ArrayList<>();
        int groupId = DataRepoGroup.getInstance().getGroupId(deviceId);

        PwDeviceGroup group = DataRepoGroup.getInstance().getGroup(groupId);
        if (group != null) {
            deviceList.addAll(group.getDeviceIds());
        } else {
            // 组不存在, 仅使用当前设备
            deviceList.add(deviceId);
        }
        return deviceList;

    }

    private void getNightVisionAsync(int deviceId) {
        ThreadExeUtil.execGlobal("getNightVisionAsync", new Runnable() {
            @Override
            public void run() {
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                if (device == null) {
                    return;
                }
                PwModNightVisionInfo nvMod = null;
                // Up to three attempts; the last result, possibly null, is posted.
                for (int i = 0; i < 3; i++) {
                    nvMod = PwSdk.PwModuleDevice.getNightVisionState(deviceId);
                    if (nvMod != null) {
                        break;
                    }
                }
                if (nvMod != null) {
                    Log.d("PresenterPlayFunction", "run: nvMod : " + nvMod.toString());
                }
                liveDataNightVision.setValue(nvMod);
            }
        });
    }

    private void getZoomLevelAsync(int deviceId,PwDevice device) {
        // Devices without physical zoom get no query. A level of 0 or below counts as a failed
        // read, and if all three reads fail nothing is posted.
        if (device.isSupportPhysicZoom()) {
            ThreadExeUtil.execGlobal("GetZoomLevel", new Runnable() {
                @Override
                public void run() {
                    int zoomLevel;
                    for (int i = 0; i < 3; i++) {
                        zoomLevel = PwSdk.PwModuleDevice.getZoomLevel(deviceId);
                        if (zoomLevel > 0) {
                            liveDataZoomLevel.setValue(zoomLevel);
                            break;
                        }
                    }
                }
            });
        }
    }

    private boolean isCurrentTypeSupportSplitMode() {
        // Split mode is allowed only when the current workflow state supports it, which
        // isSupportSplitMode limits to real play.
        int playType = getPlayType();
        return isSupportSplitMode(playType);
    }

    private void startCloudPlayback(final int deviceId, final long time, final PwDevice device) {
        // The cloud play status is set to 1 only after the start call returns on the stream
        // executor.
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                PwSdkPlayerManager.getInstance().startCloudPlayBack(deviceId, time, device);
                DataRepoPlay.getInstance().getmWorkFlowPlayTab().setCloudPlayStatus(1);
            }
        });
    }

    /**
     * 实时监视
     */
    private void startRealPlay() {
        // Split mode starts every device in mDeviceList with stream type 1, while single view
        // starts only mDeviceId with type 0. The list is copied so later changes to mDeviceList do
        // not affect the loop.
        if (isSplitMode()) {
            final List<Integer> list = new ArrayList<>(mDeviceList);
            for (int deviceId : list) {
                startRealPlay(deviceId, 1);
            }
        } else {
            startRealPlay(mDeviceId, 0);
        }
    }

    /**
     * TF卡回放
     */
    private void startTfPlayback(final int deviceId, final long time, final PwDevice device) {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                PwSdkPlayerManager.getInstance().startTfPlayBack(deviceId, time, device);
                DataRepoPlay.getInstance().getmWorkFlowPlayTab().setTfPlayStatus(1);
            }
        });
    }

    private void stopCloudPlayback(final int deviceId) {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                PwSdkPlayerManager.getInstance().stopCloudPlayBack(deviceId);
                DataRepoPlay.getInstance().getmWorkFlowPlayTab().setCloudPlayStatus(0);
            }
        });
    }

    /**
     * 停止音视频流的观看, 但仍建立链接
     */
    private void stopRealPlay() {
        // Stops every device in mDeviceList, iterating a copy; each stop is queued on the stream
        // executor.
        final List<Integer> list = new ArrayList<>(mDeviceList);
        for (int deviceId : list) {
            stopRealPlay(deviceId);
        }
    }

    private void stopTfPlayBack(final int deviceId) {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                PwSdkPlayerManager.getInstance().stopTfPlayBack(deviceId);
                DataRepoPlay.getInstance().getmWorkFlowPlayTab().setTfPlayStatus(0);
            }
        });
    }

    public ThreadSafeLiveData<Boolean> audioEnabledEvent() {
        return mLiveDataVoiceEnable;
    }

    /**
     * Futures are cancelled with interruption but stay in the map; because a cancelled future
     * reports done, the next requestGetTask with that id starts a new task.
     */
    public synchronized void cancelAll() {
        for (Integer taskId : deviceTask.keySet()) {
            Future future = deviceTask.get(taskId);
            future.cancel(true);
        }
    }

    public void cancelLowpowerDeviceTimer() {
        if(lowpowerDeviceBatteryTimer != null){
            // cancel stops future runs; purge drops the cancelled tasks from the queue, and
            // clearing the field lets changeDeviceAndReset create a new timer.
            lowpowerDeviceBatteryTimer.cancel();
            lowpowerDeviceBatteryTimer.purge();
            lowpowerDeviceBatteryTimer = null;
        }
    }

    public void changePlayDevices(List<Integer> deviceIds) {
        AppLog.log("VmPlay:changePlayDevices: deviceIds is " + deviceIds);
        int playType = getPlayType();
        // Only real play (state 1) allows changing the device set; other states return without
        // touching mDeviceList.
        if (1 != playType) {
            AppLog.log("VmPlay:changePlayDevices: not realplay. state:" + playType);
            return;
        }
        if (deviceIds == null || deviceIds.isEmpty()) {
            return;
        }
        // Lists are compared by their text form, so order matters: [3, 5] and [5, 3] count as a
        // change.
        String newIdsString = deviceIds.toString();
        String currentIdsString = mDeviceList.toString();
        if (TextUtils.equals(newIdsString, currentIdsString)) {
            AppLog.log("VmPlay:changePlayDevices: devices not change.");
            // 未改变
            return;
        }

        // 新旧列表中都有的摄像机不停止.
        List<Integer> intersect = new ArrayList<>(mDeviceList);
        // Devices kept in the new list are removed from mDeviceList before stopping and releasing,
        // so only dropped devices are stopped. Example: current [1, 2, 3] and new [2, 4] give
        // intersect [2]; devices 1 and 3 are stopped and released, then handlers are set up and
        // started for 2 and 4.
        intersect.retainAll(deviceIds); // 取交集
        mDeviceList.removeAll(intersect);
        stopRealPlay();
        // 释放不再用的流处理器
        releaseStreamHandler();

        // The list is rebuilt from the new ids, and setupStreamHandler and startRealPlay then run
        // for every id in it, kept ones included.
        mDeviceList.clear();
        mDeviceList.addAll(deviceIds);

        // 建立流处理器
        setupStreamHandler();
        startRealPlay();
    }

    public void clearMediaCache(final int deviceId) {
        // Queued on the stream executor, so it runs in order with the queued start and stop calls.
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                PwSdk.PwModuleMedia.clearMediaCache(deviceId);
            }
        });
    }

    public ThreadSafeLiveData<Long> currentStreamTimeEvent() {
        return mLiveDataStreamTime;
    }

    public Integer getCurrentStreamDefinition() {
        return mStreamDefinition.getValue();
    }

    public int getDeviceId() {
        return mDeviceId;
    }

    /**
     * Synchronized on this, like requestGetTask, so it reads a consistent view of the task map.
     */
    public synchronized Future getGetTask(int taskId) {
        return deviceTask.get(taskId);
    }

    public long getLastStreamTime() {
        return lastStreamTime;
    }

    /**
     * The white lamp and the dual lamp are each read at most twice, and the result, possibly null,
     * is posted to liveDataLed or liveDataLedD. A device without either capability posts nothing.
     */
    public void getLightAsync(int deviceId) {

        ThreadExeUtil.execGlobal("GetLight", new Runnable() {
            @Override
            public void run() {
                PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
                if (device == null) {
                    return;
                }
                if (device.isSupportLampW()) {
                    // 白光灯

                    PwModLedState ledState = PwSdk.PwModuleDevice.getLedState(deviceId);
                    if (ledState == null) {
                        ledState = PwSdk.PwModuleDevice.getLedState(deviceId);
                    }

                    liveDataLed.setValue(ledState);
                }
                if (device.isSupportLampD()) {
                    // 双光灯
                    PwModLedStateD ledStateD = PwSdk.PwModuleDevice.getLedStateD(deviceId);
                    if (ledStateD == null) {
                        ledStateD = PwSdk.PwModuleDevice.getLedStateD(deviceId);
                    }
                    liveDataLedD.setValue(ledStateD);
                }
            }
        });
    }

    public int getPlayType() {
        // Returns the workflow state read from the repository: 1 real play, 10 TF playback, 11
        // cloud playback.
        return DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState();
    }

    /**
     * 获取灯光和音量状态
     */
    public void getStateLedAndVolumeAsync(int deviceId) {
        // Uses the device's registered task runner, not requestGetTask, so the result is not
        // tracked in deviceTask.
        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).startTask(2003);
    }

    public void initData(int deviceId, boolean multiChannel) {
        AppLog.log("[Play]initData() called with: deviceId = [" + deviceId + "], multiChannel = [" + multiChannel + "]");
        // mDeviceId and mSplitMode are set before changeDeviceAndReset because it reads both,
        // through getDefaultDefinition, setVoiceEnabled and requestGetTask.
        mLastInitTime = SystemClock.elapsedRealtime();
        mDeviceId = deviceId;
        mSplitMode = multiChannel;
        changeDeviceAndReset(deviceId);
        // Both maps are replaced with empty ones on each init, after the reset.
        deviceNetTypeMap = new HashMap<>();
        deviceFrameCountMap = new HashMap<>();
    }

    public void initLastStreamTime() {
        // Zero lets the next stream time pass the backward check in setCurrentStreamTime.
        lastStreamTime = 0;
    }

    public Boolean isAudioEnabled() {
        return mLiveDataVoiceEnable.getValue();
    }
    /**
     * 判断设备是否为暗光摄像机
     */
    public boolean isDark(int deviceId) {
        // Looks the device up and delegates; a missing device gives false.
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        return isDark(device);
    }

    public boolean isDeviceStartRealPlayEnabled(int deviceId) {
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        return isDeviceStartRealPlayEnabled(device);
    }

    public boolean isSplitMode() {
        return mSplitMode;
    }

    public Boolean isStreamSecurity(int deviceId) {
        // Returns null for a device that has never reported, which lets callers tell unknown apart
        // from false.
        if (mStreamSecurity.indexOfKey(deviceId) >= 0) {
            return mStreamSecurity.get(deviceId);
        }
        return null;
    }

    public boolean needHalfHide() {
        // Only real play can need the half-hidden layout, and only for a device with a second
        // lens.
        int playType = getPlayType();
        if (playType != 1) {
            return false;
        }

        PwDevice device = DataRepoDevices.getInstance().getDevice(mDeviceId);
        if (device == null) {
            LogWriter.write("VmPlay:needHalfHide() device (" + mDeviceId + ") is null.");
            return false;
        }

        return device.hasSecondLens();
    }

    public boolean needShowMoreView() {
        // Shown for dark devices (see isDark) or devices with a second lens; a missing device
        // gives false.
        PwDevice device = DataRepoDevices.getInstance().getDevice(mDeviceId);
        if (device == null) {
            LogWriter.write("VmPlay:needShowMoreView() device (" + mDeviceId + ") is null.");
            return false;
        }
        if (isDark(device)) {
            return true;
        }
        return device.hasSecondLens();
    }

    /**
     * Holds one future per task id, with no device in the key, so a task of the same id cannot run
     * twice at once even after a device switch.
     */
    private final ConcurrentMap<Integer, Future> deviceTask = new ConcurrentHashMap<>();
    private ThreadSafeLiveData<Integer> mStreamBps = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> rotation = new ThreadSafeLiveData<>();
    /**
     * Holds the chosen definition; changeDeviceAndReset keeps its value across devices.
     */
    private ThreadSafeLiveData<Integer> mStreamDefinition = new ThreadSafeLiveData<>();
    private ThreadSafeLiveData<Long> mLiveDataStreamTime = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Long> liveDataTimelineTime = new ThreadSafeLiveData<>();
    private ThreadSafeLiveData<Boolean> mLiveDataVoiceEnable = new ThreadSafeLiveData<>();

    public ThreadSafeLiveData<Integer> callTimeLimit = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> extraState = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Boolean> isMoveTraceEnable = new ThreadSafeLiveData<>();
    private ThreadSafeLiveData<Boolean> mLiveDataStreamSecurity = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModLedState> ledState = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModelCommonVectorInt2> liveDataPanTilt = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModPtzGuard> liveDataPtzGuard = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataTalkData = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataVolumeData = new ThreadSafeLiveData<>();

    public ThreadSafeLiveData<PwModLedState> liveDataLed = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModNightVisionInfo> liveDataNightVision = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModLedStateD> liveDataLedD = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Boolean> liveDataShowSecurityTip = new ThreadSafeLiveData<>();
    /**
     * 切换到回放模式时,停止录屏
     */
    public ThreadSafeLiveData<Integer> liveDataSwitchPlayBackStopRecord = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Boolean> liveDataOnPressBack = new ThreadSafeLiveData<>();
    private ThreadSafeLiveData<Boolean> mLiveDataSplitMode = new ThreadSafeLiveData<>();

    public ThreadSafeLiveData<Integer> liveDataDeviceId = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Boolean> liveDataNeedResetZoom = new ThreadSafeLiveData<>();
    /**
     * Per-device caches keyed by device id, read back by changeDeviceAndReset and startRealPlay
     * when the current device changes.
     */
    private SparseBooleanArray mStreamSecurity = new SparseBooleanArray();
    private SparseBooleanArray mVoiceEnabled = new SparseBooleanArray();
    private SparseArray<PwModelCommonVectorInt2> mPanTilts = new SparseArray<>();

    public ThreadSafeLiveData<CountedSlot<ResponseObject>> liveDataLowPowerDeviceStatistic = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<CountedSlot<ResponseObject>> liveDataModelStateLowBattery = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataGroupChanged = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataZoomLevel = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<int[]> liveDataRecordAutoStop = new ThreadSafeLiveData<>();

    // 任务id对应的结果LiveData
    private final Map<Integer, ThreadSafeLiveData> mapLiveData = new HashMap<Integer, ThreadSafeLiveData>() {
        {
            //周期性获取低电量状态
            put(2002, liveDataModelStateLowBattery);
            put(2007, liveDataLowPowerDeviceStatistic);
        }
    };

    public ThreadSafeLiveData<Boolean> liveDataWanVideoOutTime = new ThreadSafeLiveData<>();

    public ThreadSafeLiveData<Integer> LiveDataError = new ThreadSafeLiveData<>();

    private List<Integer> mDeviceList = new ArrayList<>();
    public ThreadSafeLiveData<Integer> mLiveDataRecordState = new ThreadSafeLiveData<>();

    /**
     * One record per device, replaced on each startPlay, for the error-stream timing in
     * onErrorStreamType.
     */
    private Map<Integer, StreamErrorTypeRecord> streamErrorTypeRecordMap = new HashMap<>();

    public boolean isDark(PwDevice device) {
        // A device with a second lens is never dark; otherwise any of isVer, rotation support or
        // fisheye support makes it dark.
        if (device == null) {
            return false;
        }
        if (device.hasSecondLens()) {
            return false;
        }
        return device.isVer() || device.isSupportRotate() || device.isSupportFishEye();
    }

    public boolean isDeviceStartRealPlayEnabled(PwDevice device) {
        if (device == null) {
            AppLog.logFormat("%s:isDeviceStartStreamEnabled: device is null.", TAG);
            return false;
        }
        // A device marked offline is refreshed from the device manager's data source and its
        // online flag is updated in place before the check. Devices with isDifServer set are
        // rejected even when online.
        if (!device.isOnline()) {
            device.setOnline(DeviceManager.getDataSource().isOnline(device.getDeviceId()));
        }
        return device.isOnline() && !device.isDifServer();
    }

    /**
     * 删除不再用的流句柄处理器
     */
    public void releaseStreamHandler() {
        // Releases the handler of every id still in mDeviceList; changePlayDevices removes the
        // kept devices first so that only dropped ones are released.
        final List<Integer> list = new ArrayList<>(mDeviceList);
        for (int deviceId : list) {
            releaseStreamHandler(deviceId);
        }
    }

    private void releaseStreamHandler(final int deviceId) {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                DataRepoMultiStream.getInstance().releaseHandler(deviceId);
            }
        });
    }

    public void requestGetLightWAsync(int deviceId) {
        // Reads only the white lamp state, with one attempt, and posts it to ledState rather than
        // liveDataLed.
        ThreadExeUtil.execGlobal("GetLightW", new Runnable() {
            @Override
            public void run() {
                PwModLedState ledState = PwSdk.PwModuleDevice.getLedState(deviceId);
                VmPlay.this.ledState.setValue(ledState);
            }
        });
    }

    /**
     * 请求 GET 类的相关任务
     *
     * @param taskId 任务id
     */
    public Future requestGetTask(int taskId) {
        Future future;
        // The lookup, reuse check and map update share one lock, so two callers cannot both start
        // the same task id.
        synchronized (this) {
            Class taskClass = TaskClassRegistry.getTaskClass(taskId);
            if (taskClass == null) {
                //taskClass为空
                return null;
            }

            // The task class must have a constructor taking task id, device id and result
            // LiveData; a missing class or a non-Callable instance returns null.
            Object obj = ReflectUtil.newInstance(taskClass, new Class[]{Integer.class, Integer.class, ThreadSafeLiveData.class},
                    new Object[]{taskId, mDeviceId, mapLiveData.get(taskId)});
            if (!(obj instanceof Callable)) {
                // 不是callable实例
                return null;
            }

            future = getGetTask(taskId);

            // A running future is returned as is, and a new one is started only when none exists
            // or the old one is done. The instance built above is then left unused.
            if (future == null || future.isDone()) {
                future = ThreadExeUtil.execGlobal(PREFIX_THREAD + taskId, (Callable) obj);
                deviceTask.put(taskId, future);
            }
        }

        return future;
    }

    public void requestLensLinkagePtzMove(final int deviceId, final PwModGPoint pos0, final PwModGPoint pos1) {
        ThreadExeUtil.execGlobal("LensLinkagePtzMove", new Runnable() {
            @Override
            public void run() {
                PwSdk.PwModuleDevice.lensLinkagePtzMove(deviceId, pos0, pos1);
            }
        });
    }

    public boolean sendSetZoomLevel(int level) {
        // Runs on the calling thread and returns the SDK's result for the current device.
        return PwSdk.PwModuleDevice.setZoomLevel(mDeviceId, level);
    }

    public void setAudioEnabled(boolean enabled) {
        AppLog.trace("setAudioEnabled() called with: enabled = [" + enabled + "], deviceId=" + mDeviceId);
        PwSdk.PwModuleMedia.setAudioEnable(mDeviceId, enabled);
    }

    public void setCurrentStreamDefinition(int definition, boolean post) {
        DataRepoDevices.getInstance().getDevice(mDeviceId);
        // Updates only the LiveData; the post flag is passed through to setValueOrPost.
        mStreamDefinition.setValueOrPost(definition, post);
    }

    public void setCurrentStreamTime(final int deviceId,final long streamTime, boolean post) {
        String time = DateFormatter.formatDateTimeCompact(streamTime);

        // Only logs jumps of more than 1000 ms or backward steps; the checks below decide whether
        // the time is published.
        if (streamTime - lastStreamTime > 1000 || streamTime < lastStreamTime) {
            AppLog.log("cur stream time is " + time + " post");
        }

        // In cloud playback (state 11), times from a different day than the alarm date are
        // dropped.
        if (getPlayType() == 11) {
            long playTime = DataRepoPlay.getInstance().getWorkFlowPlay().getAlarmDate();
            // 云盘回放时，如果不是同一天则不做更新
            if (!SameDayChecker.isSameDay(streamTime, playTime)) {
                time = DateFormatter.formatDateTimeCompact(streamTime);
                AppLog.log("cur stream time is invalid " + time + ", not Same day (" + playTime + ").");
                return;
            } else {
                long streamTimeSecond = streamTime / 1000;
                long playTimeSecond = playTime / 1000;
                long lastTimeSecond = lastStreamTime / 1000;
                // Example: with play time 10:00:00, a stream time of 09:58:30 is 90 s early, so it
                // is dropped and lastStreamTime is set to the play time.
                if (streamTimeSecond + 60 < playTimeSecond) {//流时间比播放时间还早一分钟，此种情况不启用流时间
                    lastStreamTime = playTime;
                    AppLog.log("cur stream time is invalid because " + "streamTimeSecond+60<playTimeSecond；time=" + DateFormatter.formatMillisecondTimestamp(streamTime) + " not post,playTime=" +
                            DateFormatter.formatMillisecondTimestamp(playTime));
                    return;
                }
                // Drops a time that is more than 60 s ahead of a last time lying between the play
                // time and it. Example: play 10:00:00, last 10:00:10 and stream 10:01:30 differ by
                // 80 s, so the stream time is dropped. A last time equal to the play time does not
                // match this check.
                if (lastTimeSecond > playTimeSecond && lastTimeSecond < streamTimeSecond && Math.abs(lastTimeSecond - streamTimeSecond) > 60) {//上次时间比播放时间晚，比本次流时间早，但是和本次流时间相差超过60秒，此种情况不启用流时间
                    AppLog.log("cur stream time is invalid because " + "Math.abs(lastTimeSecond-streamTimeSecond)>60；time =" + DateFormatter.formatMillisecondTimestamp(streamTime) + " not post,lastStreamTime=" +
                            DateFormatter.formatMillisecondTimestamp(lastStreamTime));
                    return;
                }
            }
        } else if (getPlayType() == 1 && streamTime < lastStreamTime) {
            time = DateFormatter.formatMillisecondTimestamp(streamTime);
            AppLog.log("cur stream time is invalid " + time + " not post,lastStreamTime=" + DateFormatter.formatMillisecondTimestamp(lastStreamTime));
            return;
        }

        if (time.startsWith("1970") || time.startsWith("2017")) {
            return;
        }
        mLiveDataStreamTime.setValueOrPost(streamTime, post);
        WorkFlowBase workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
        if(ObjectUtil.isNull(workFlowPlay)){
            return;
        }
        if (workFlowPlay.getCurrentState() == 1) {
            // The delay is the wall clock minus the stream's own time and is reported once per
            // stream, guarded by mStreamDelayEventRecorded.
            long appDelay = System.currentTimeMillis() - streamTime;
            if (appDelay > InviteConstants.DELAY_LOGGER && !mStreamDelayEventRecorded) {
                mStreamDelayEventRecorded = true;
                //上报播放延迟
                PwSqlDataManager.insertUserPlayDelay(AppProject.getContext(), deviceId);
            }
        }
    }

    public void setLastStreamTime(long lastStreamTime) {
        this.lastStreamTime = lastStreamTime;
    }

    public void setSplitMode(boolean splitMode, boolean post) {
        // The repository is updated too, so a later VmPlay built by the constructor starts in the
        // same mode.
        mSplitMode = splitMode;
        mLiveDataSplitMode.setValueOrPost(splitMode, post);
        DataRepoPlay.getInstance().setSplitMode(splitMode);
    }

    public void setVoiceEnabled(boolean enabled) {
        // Stored under the current device so a later switch back, or startRealPlay, restores it.
        mVoiceEnabled.put(mDeviceId, enabled);
        setAudioEnabled(enabled);
        mLiveDataVoiceEnable.setValue(enabled);
    }

    public void setupStreamHandler(int deviceId, boolean realplayByGroup) {
        // The group's devices are used only when split mode is supported and playing by group is
        // requested; otherwise only the one device is used.
        List<Integer> list = new ArrayList<>();

        if (isCurrentTypeSupportSplitMode() && realplayByGroup) {
            list.addAll(getGroupDeviceList(deviceId));
        } else {
            list.add(deviceId);
        }

        // Ids are appended without clearing, and handlers are then set up for every entry in
        // mDeviceList.
        mDeviceList.addAll(list);
        // 建立流处理器
        setupStreamHandler();
    }

    public ThreadSafeLiveData<Boolean> splitModeSetEvent() {
        return mLiveDataSplitMode;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Unregistering stops callbacks into this instance; the shared alarm LiveData are cleared
        // so the next screen does not see stale values.
        PwSdk.PwModuleSubscriber.unregisterMediaSubscriber(mediaSubscriber);
        //这里也清除
        DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.clearValue();
        DataRepoAlarm.getInstance().liveDataTfPwModAlarmIndex.clearValue();
        DataRepoAlarm.getInstance().liveDataCloudPwModAlarmIndex.clearValue();
    }

    public void startPlay() {
        // lastStreamTime is cleared first so the new stream's times pass the backward check.
        initLastStreamTime();
        int deviceId = mDeviceId;
        WorkFlowPlay workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
        long time = workFlowPlay.getAlarmDate();

        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        final int currentState = workFlowPlay.getCurrentState();
        if (currentState == 1) {
            startRealPlay();
        } else if (currentState == 10) {
            AppLog.logFormat("startPlay STATE_PLAY_TF time=%s", DateFormatter.formatDateTimeCompact(time));
            startTfPlayback(deviceId, time, device);
        } else if (currentState == 11) {
            AppLog.logFormat("startPlay STATE_PLAY_CLOUD time=%s", DateFormatter.formatDateTimeCompact(time));
            startCloudPlayback(deviceId, time, device);
        }

        //每次startPlay时，重置该deviceId的错误流类型监控记录
        StreamErrorTypeRecord streamErrorTypeRecord = new StreamErrorTypeRecord();
        streamErrorTypeRecord.setFirstErrorTime(0);
        streamErrorTypeRecord.setCurrentTime(0);
        streamErrorTypeRecord.setDeviceId(deviceId);
        streamErrorTypeRecordMap.put(deviceId, streamErrorTypeRecord);

        // 通知流状态
        DataRepoPlay.getInstance().notifyStreamState(1);
    }

    public void stopPlay() {
        int deviceId = mDeviceId;
        int playType = getPlayType();
        // Dispatches on the same states as startPlay; real play stops every device in mDeviceList,
        // and each playback mode stops only mDeviceId.
        if (playType == 1) {
            stopRealPlay();
        } else if (playType == 10) {
            stopTfPlayBack(deviceId);
        } else if (playType == 11) {
            stopCloudPlayback(deviceId);
        }

        // 通知流状态
        DataRepoPlay.getInstance().notifyStreamState(11);
    }

    private void startRealPlay(final int deviceId, final int streamType) {
        // The online check runs on the calling thread; a device that fails it is skipped without
        // queuing anything.
        if (!isDeviceStartRealPlayEnabled(deviceId)) {
            AppLog.logFormat("%s:startStream: (%d) not enabled.", TAG, deviceId);
            return;
        }

        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                // In split mode only the current device plays sound; it uses its stored voice
                // flag, defaulting to enabled.
                if (deviceId != mDeviceId) {
                    // 非当前设备静音
                    PwSdk.PwModuleMedia.setAudioEnable(deviceId, false);
                } else {
                    PwSdk.PwModuleMedia.setAudioEnable(deviceId, mVoiceEnabled.get(deviceId, true));
                }
                DataRepoMultiStream.getInstance().startStream(deviceId, streamType);
                DataRepoPlay.getInstance().getmWorkFlowPlayTab().setRealPlayStatus(1);
            }
        });
    }

    /**
     * 实时监视
     * 停止音视频流的观看, 但仍建立链接
     */
    private void stopRealPlay(final int deviceId) {
        // Queued on the stream executor, so it runs after any start already queued for the same
        // device.
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                DataRepoMultiStream.getInstance().stopStream(deviceId);
                DataRepoPlay.getInstance().getmWorkFlowPlayTab().setRealPlayStatus(0);
            }
        });
    }

    public void setupStreamHandler() {
        // Handlers are set up for each id in a copy of mDeviceList, each queued on the stream
        // executor.
        final List<Integer> list = new ArrayList<>(mDeviceList);
        for (int deviceId : list) {
            setupStreamHandler(deviceId);
        }
    }

    private void setupStreamHandler(final int deviceId) {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                // The decode type is read from preferences for each device when the queued job
                // runs.
                int videoDecodeType = BizSpConfig.getVideoDecodeType(getApplication());
                DataRepoMultiStream.getInstance().setupHandler(deviceId, videoDecodeType);
            }
        });
    }

    public boolean isSupportSplitMode(int currentType) {
        // 仅实时监视支持分屏
        return currentType == 1;
    }

    public ThreadSafeLiveData<Integer> streamBpsEvent() {
        return mStreamBps;
    }

    public ThreadSafeLiveData<Integer> streamDefinitionEvent() {
        return mStreamDefinition;
    }

    public ThreadSafeLiveData<Boolean> streamSecurityEvent() {
        return mLiveDataStreamSecurity;
    }

    // 设备错误流类型的时间记录
    static class StreamErrorTypeRecord {
        private int deviceId;
        private long firstErrorTime;
        private long currentTime;

        public long getCurrentTime() {
            return currentTime;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public long getFirstErrorTime() {
            return firstErrorTime;
        }

        public void setCurrentTime(long currentTime) {
            this.currentTime = currentTime;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public void setFirstErrorTime(long firstErrorTime) {
            this.firstErrorTime = firstErrorTime;
        }
    }
}
