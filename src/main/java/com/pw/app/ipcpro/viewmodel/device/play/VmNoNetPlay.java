/*
 * Backs a device playback screen: it holds the screen's state as live data, listens to SDK media
 * callbacks, and queues stream setup, start, stop and release work on the multi-stream executor.
 * initData records the device, MAC, split mode and start time, then changeDeviceAndReset
 * republishes every value for that device. Per-device values such as the security flag, audio
 * switch and pan-tilt come from caches, and PTZ and lamp state are read on background threads.
 * Media callbacks arrive for any device; they update the caches for all of them but publish only
 * when the id matches mDeviceId. Numbered background tasks are built by reflection and tracked in
 * deviceTask, so each id has at most one unfinished future started here.
 */
package com.pw.app.ipcpro.viewmodel.device.play;

import android.app.Application;
import android.os.SystemClock;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import androidx.lifecycle.AndroidViewModel;

import app.task.registry.TaskClassRegistry;
import app.device.task.DeviceTaskRunnerRegistry;
import base.common.log.AppLog;
import app.livedata.ThreadSafeLiveData;
import app.date.DateFormatter;
import app.model.CountedSlot;
import app.util.tool.reflect.ReflectUtil;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.ext.model.datarepo.RepoManager;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.player.PwSdkPlayerManager;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.model.PwModLedStateD;
import com.pw.sdk.core.model.PwModPtzGuard;
import com.pw.sdk.core.model.common.PwModelCommonVectorInt2;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.Future;

public class VmNoNetPlay extends AndroidViewModel {
    /**
     * Limit in milliseconds measured from the last initData; 270000 ms is 270 seconds.
     * onPlayStopBySdk compares the elapsed time against it to choose between restarting the stream
     * and raising liveDataWanVideoOutTime.
     */
    private static final long WAN_VIDEO_OUT_TIME = 270000L;
    public static final String PREFIX_THREAD = "PW-TASK-";
    /**
     * Futures keyed by task id. Entries are overwritten, never removed, so a finished or cancelled
     * future stays here until requestGetTask replaces it.
     */
    private final ConcurrentMap<Integer, Future> deviceTask = new ConcurrentHashMap<>();

    /**
     * Last stream timestamp seen by setCurrentStreamTime, used only to decide whether a jump is
     * logged.
     */
    private long lastTime;
    /**
     * Device currently shown. Callbacks filter on it and setAudioEnabled keys its cache by it, so
     * initData sets it before changeDeviceAndReset runs.
     */
    private int mDeviceId;
    private String mMac;
    // 带宽
    private ThreadSafeLiveData<Integer> mStreamBps = new ThreadSafeLiveData<>();
    // 旋转角度
    public ThreadSafeLiveData<Integer> rotation = new ThreadSafeLiveData<>();
    // 码流清晰度
    private ThreadSafeLiveData<Integer> mStreamDefinition = new ThreadSafeLiveData<>();
    // 录像状态
    public ThreadSafeLiveData<Integer> mLiveDataRecordState = new ThreadSafeLiveData<>();
    // 码流时间
    private ThreadSafeLiveData<Long> mLiveDataStreamTime = new ThreadSafeLiveData<>();
    // 码流时间
    public ThreadSafeLiveData<Long> liveDataTimelineTime = new ThreadSafeLiveData<>();
    // 开关音频
    private ThreadSafeLiveData<Boolean> mLiveDataVoiceEnable = new ThreadSafeLiveData<>();
    // 通话时间限制
    public ThreadSafeLiveData<Integer> callTimeLimit = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> extraState = new ThreadSafeLiveData<>();
    // 异动追踪
    public ThreadSafeLiveData<Boolean> isMoveTraceEnable = new ThreadSafeLiveData<>();
    // 加密状态改变
    private ThreadSafeLiveData<Boolean> mLiveDataStreamSecurity = new ThreadSafeLiveData<>();
    // 白光灯状态
    public ThreadSafeLiveData<PwModLedState> ledState = new ThreadSafeLiveData<>();
    // 当前云台位置
    public ThreadSafeLiveData<PwModelCommonVectorInt2> liveDataPanTilt = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModPtzGuard> liveDataPtzGuard = new ThreadSafeLiveData<>();
    // 双向对讲状态
    public ThreadSafeLiveData<Integer> liveDataTalkData = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataVolumeData = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModLedState> liveDataLed = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<PwModLedStateD> liveDataLedD = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Boolean> liveDataShowSecurityTip = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataSwitchPlayBackStopRecord = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Boolean> liveDataOnPressBack = new ThreadSafeLiveData<>();
    private ThreadSafeLiveData<Boolean> mLiveDataSplitMode = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataDeviceId = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Boolean> liveDataNeedResetZoom = new ThreadSafeLiveData<>();
    /**
     * Per-device caches keyed by device id, filled by media callbacks and setAudioEnabled.
     * Switching back to a device restores its last known values from them.
     */
    private SparseBooleanArray mStreamSecurity = new SparseBooleanArray();
    private SparseBooleanArray mVoiceEnabled = new SparseBooleanArray();
    private SparseArray<PwModelCommonVectorInt2> mPanTilts = new SparseArray<>();
    public ThreadSafeLiveData<CountedSlot<ResponseObject>> liveDataLowPowerDeviceStatistic = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<CountedSlot<ResponseObject>> liveDataModelStateLowBattery = new ThreadSafeLiveData<>();
    public ThreadSafeLiveData<Integer> liveDataZoomLevel = new ThreadSafeLiveData<>();
    /**
     * elapsedRealtime of the last initData, the start point for the WAN_VIDEO_OUT_TIME check.
     */
    private long mLastInitTime;
    // 是否在分割屏中
    private boolean mSplitMode;

    /**
     * Maps a task id to the live data passed as the third constructor argument in requestGetTask.
     * Any id not listed here gets null.
     */
    private final Map<Integer, ThreadSafeLiveData> mapLiveData = new HashMap<Integer, ThreadSafeLiveData>() {{
        put(2002, liveDataModelStateLowBattery);
        put(2007, liveDataLowPowerDeviceStatistic);
    }};

    /**
     * Registered in the constructor and unregistered in onCleared. It receives events for every
     * device, not just the shown one.
     */
    private PwSdkCb.PwMediaSubscriber mediaSubscriber = new PwSdkCb.EmptyMediaSubscriber() {
        @Override
        public void onStreamConnect(int deviceId) {
        }

        @Override
        public void onStreamDisconnect(int deviceId) {
            // A disconnect of any other device leaves the shown device's bandwidth untouched.
            if (mDeviceId == deviceId) {
                mStreamBps.setValue(0);
            }
        }

        @Override
        public void onSecurityErr(int deviceId) {
        }

        @Override
        public void onStreamSecurity(int deviceId, boolean security) {
            // Cached before the id check, so isStreamSecurity can answer for a device that is not
            // shown yet.
            mStreamSecurity.put(deviceId, security);
            if (mDeviceId == deviceId) {
                mLiveDataStreamSecurity.setValue(security);
            }
        }

        @Override
        public void onFirstFramePacket(int deviceId, int ptsUs) {

        }

        @Override
        public void onVideoFramePacket(int deviceId) {

        }

        @Override
        public void onPlayStop(int deviceId) {
        }

        @Override
        public void onPlayStopBySdk(int deviceId) {
            // Example: initData at elapsed 1000000 ms and a stop at 1200000 gives 200000, not over
            // 270000, so the stream is restarted. A stop at 1300000 gives 300000, so only the
            // timeout flag is set.
            if (SystemClock.elapsedRealtime() - mLastInitTime > WAN_VIDEO_OUT_TIME) { // 超过4分半结束码流
                liveDataWanVideoOutTime.setValue(true);
            } else {
                DataRepoMultiStream.getInstance().restartStream(deviceId);
            }
        }

        @Override
        public void onOutVideoCountStatistic(int deviceId, int total, int current, int delayMs, int leftMs) {
            AppLog.logFormat("[Stream]onOutVideoCountStatistic: " + deviceId + ",stream statistic totFrame=%d,incFrame=%d,totBlk=%d,expectBlk=%d", total, current, delayMs, leftMs);
        }

        @Override
        public void onStreamBps(int deviceId, int bps) {
            if (mDeviceId != deviceId) return;
            mStreamBps.setValue(bps);
        }

        @Override
        public void onStreamTime(int deviceId, long time) {
            if (deviceId == mDeviceId) {
                // true marks this as the stream thread, letting setCurrentStreamTime pick
                // setValueOrPost accordingly.
                setCurrentStreamTime(time, true);
            }
        }

        @Override
        public void onStreamPanTilt(int deviceId, int x, int y) {
            // One vector is created per device on first report and then mutated in place. The
            // instance already held by liveDataPanTilt therefore changes before it is set again.
            PwModelCommonVectorInt2 info = mPanTilts.get(deviceId);
            if (info == null) {
                info = new PwModelCommonVectorInt2();
                mPanTilts.put(deviceId, info);
            }
            info.setV0(x);
            info.setV1(y);
            if (mDeviceId == deviceId) {
                liveDataPanTilt.setValue(info);
            }
        }

        @Override
        public void onFrameSizeChanged(int deviceId, int width, int height, int rotation) {

        }
    };
    /**
     * Raised when the SDK stops a stream after the time limit. It is declared after
     * mediaSubscriber, but all field initialisers run before the constructor registers the
     * subscriber.
     */
    public ThreadSafeLiveData<Boolean> liveDataWanVideoOutTime = new ThreadSafeLiveData<>();

    /**
     * Registers the subscriber before initData so callbacks for the selected device are received.
     * mMac is still unassigned at this point, so a later initData call supplies the MAC that
     * startSingleStream uses.
     */
    public VmNoNetPlay(Application application) {
        super(application);
        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
        PwSdk.PwModuleSubscriber.registerMediaSubscriber(mediaSubscriber);
        initData(deviceId, mMac, false);
    }

    /**
     * Republishes all shown values for deviceId. Per-device settings come from the caches, while
     * bandwidth, stream time, timeline, call limit and talk state restart at fixed values. PTZ
     * tracking and lamp state are fetched on global background threads that set their live data
     * when the SDK calls return.
     */
    private void changeDeviceAndReset(int deviceId) {
        liveDataDeviceId.setValue(deviceId);
        // 安全码流标记
        mLiveDataStreamSecurity.setValue(isStreamSecurity(deviceId));
        // 网络带宽
        mStreamBps.setValue(0);
        // 设置码流清晰度
        int defaultDefinition = mSplitMode ? 1 : 0;
        // An existing definition is kept across device switches; the split-mode default applies
        // only when none was set. Example: with no value yet, split mode gives 1 and single view
        // gives 0.
        int streamLevel = this.mStreamDefinition != null && mStreamDefinition.getValue() != null ? this.mStreamDefinition.getValue() : defaultDefinition;
        mStreamDefinition.setValue(streamLevel);
        // 流时间
        mLiveDataStreamTime.setValue(0L);
        // 录像状态
        boolean open = RepoManager.getRecordRepo().isRecording(deviceId);
        // Recording maps to 2, otherwise 0.
        int code = open ? 2 : 0;
        mLiveDataRecordState.setValue(code);
        liveDataTimelineTime.setValue(0L);
        // 声音开启状态
        boolean enable = mVoiceEnabled.get(deviceId, mSplitMode == false);
        setAudioEnabled(enable);
        // 显示云台位置
        PwModelCommonVectorInt2 pointF = mPanTilts.get(deviceId);
        // With no cached position, liveDataPanTilt keeps the previous device's value until the
        // stream reports a new one.
        if (pointF != null) {
            liveDataPanTilt.setValue(pointF);
        }
        // 通话时间限制
        callTimeLimit.setValue(0);
        liveDataTalkData.setValue(-1);
        // 是否开启移动异动侦测
        int id = deviceId;
        ThreadExeUtil.execGlobal("GetPtz", new Runnable() {
            @Override
            public void run() {
                // 是否开启异动
                boolean moveTrack = PwSdk.PwModuleDevice.getPtzMoveTrack(id);
                isMoveTraceEnable.setValue(moveTrack);
            }
        });
        // Reads the white lamp without checking device support and publishes to ledState.
        // getLightAsync, called next, reads it again only when supported and publishes to
        // liveDataLed.
        ThreadExeUtil.execGlobal("GetLightW", new Runnable() {
            @Override
            public void run() {
                // 设置灯状态
                PwModLedState ledState = PwSdk.PwModuleDevice.getLedState(id);
                VmNoNetPlay.this.ledState.setValue(ledState);
            }
        });
        getLightAsync(deviceId);
    }

    /**
     * Does nothing unless the device reports physical zoom. It then tries up to three reads and
     * publishes the first positive level; if all three are zero or negative, liveDataZoomLevel
     * keeps its old value.
     */
    private void getZoomLevelAsync(int deviceId, PwDevice device) {
        if (device.isSupportPhysicZoom()) {
            ThreadExeUtil.execGlobal("GetZoomLevel", new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < 3; i++) {
                        int zoom = PwSdk.PwModuleDevice.getZoomLevel(deviceId);
                        if (zoom > 0) {
                            liveDataZoomLevel.setValue(zoom);
                            break;
                        }
                    }
                }
            });
        }
    }

    /**
     * The tab's real-play status is reset to 0 only after stopStream returns on the executor
     * thread.
     */
    private void stopRealPlay(int id) {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                DataRepoMultiStream.getInstance().stopStream(id);
                DataRepoPlay.getInstance().getmWorkFlowPlayTab().setRealPlayStatus(0);
            }
        });
    }

    /**
     * Same pattern as stopRealPlay, but for card playback: the tab's TF status becomes 0 after the
     * player stops.
     */
    private void stopTfPlayBack(int deviceId) {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                AppLog.logFormat("[stream] stopPlay stopTfPlayBack deviceId=%d", deviceId);
                PwSdkPlayerManager.getInstance().stopTfPlayBack(deviceId);
                DataRepoPlay.getInstance().getmWorkFlowPlayTab().setTfPlayStatus(0);
            }
        });
    }

    /**
     * 声音开启状态
     *
     * @return live data
     */
    public ThreadSafeLiveData<Boolean> audioEnabledEvent() {
        return mLiveDataVoiceEnable;
    }

    /**
     * Interrupts every tracked future. The entries stay in deviceTask, and a cancelled future
     * counts as done, so the next requestGetTask for that id starts a fresh task. It locks the
     * same monitor as requestGetTask.
     */
    public synchronized void cancelAll() {
        for (Integer taskId : deviceTask.keySet()) {
            deviceTask.get(taskId).cancel(true);
        }

    }

    private Timer lowpowerDeviceBatteryTimer;

    /**
     * Cancels the timer, drops its queued tasks and clears the field, so a repeat call does
     * nothing.
     */
    public void cancelLowpowerDeviceTimer() {
        if (lowpowerDeviceBatteryTimer != null) {
            lowpowerDeviceBatteryTimer.cancel();
            lowpowerDeviceBatteryTimer.purge();
            lowpowerDeviceBatteryTimer = null;
        }
    }

    /**
     * 播放时间
     */
    public ThreadSafeLiveData<Long> currentStreamTimeEvent() {
        return mLiveDataStreamTime;
    }

    /**
     * 当前码流清晰度
     */
    public Integer getCurrentStreamDefinition() {
        return mStreamDefinition.getValue();
    }

    /**
     * 设备ID
     */
    public int getDeviceId() {
        return mDeviceId;
    }

    /**
     * Returns the future last stored for this task id, or null if none was started; it may already
     * be done or cancelled.
     */
    public synchronized Future getGetTask(int id) {
        return deviceTask.get(id);
    }

    /**
     * Returns without publishing when the device is not in the repository. Each lamp type is read
     * only if supported, with one retry on null; if both reads fail, null is published.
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
                    PwModLedState ledState = PwSdk.PwModuleDevice.getLedState(deviceId);
                    if (ledState == null) {
                        // 获取灯失败
                        ledState = PwSdk.PwModuleDevice.getLedState(deviceId);
                    }
                    liveDataLed.setValue(ledState);
                }
                if (device.isSupportLampD()) {
                    PwModLedStateD ledState = PwSdk.PwModuleDevice.getLedStateD(deviceId);
                    if (ledState == null) {
                        // 获取灯失败
                        ledState = PwSdk.PwModuleDevice.getLedStateD(deviceId);
                    }
                    liveDataLedD.setValue(ledState);
                }
            }
        });
    }

    /**
     * Returns the play workflow's state value; stopPlay uses it to choose between stopping real
     * play and card playback.
     */
    public int getPlayType() {
        return DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState();
    }

    public void getStateLedAndVolumeAsync(int deviceId) {
        DeviceTaskRunnerRegistry.getTaskRunner(deviceId).startTask(2003);
    }

    /**
     * The time is recorded first so the timeout in onPlayStopBySdk counts from this switch. The
     * device id is set before the reset because later steps key by mDeviceId.
     */
    public void initData(int deviceId, String mac, boolean splitMode) {
        this.mLastInitTime = SystemClock.elapsedRealtime();
        this.mDeviceId = deviceId;
        this.mMac = mac;
        this.mSplitMode = splitMode;
        changeDeviceAndReset(deviceId);
    }

    /**
     * 声音开启状态
     *
     * @return status
     */
    public Boolean isAudioEnabled() {
        return mLiveDataVoiceEnable.getValue();
    }

    public boolean isDark(int deviceId) {
        return isDark(DataRepoDevices.getInstance().getDevice(deviceId));
    }

    /**
     * Returns null when the device has never reported a security state, which callers can tell
     * apart from false.
     */
    public Boolean isStreamSecurity(int deviceId) {
        if (mStreamSecurity.indexOfKey(deviceId) >= 0) {
            return mStreamSecurity.get(deviceId);
        } else {
            return null;
        }
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Stops callbacks from reaching this view model once it is cleared.
        PwSdk.PwModuleSubscriber.unregisterMediaSubscriber(mediaSubscriber);
    }

    /**
     * Uses the selected device read from DataRepoPlay on the executor thread, not mDeviceId.
     */
    public void releaseSingleStream() {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                int currentDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                DataRepoMultiStream.getInstance().releaseHandler(currentDeviceId);
            }
        });
    }

    public void requestGetLightWAsync(int deviceId) {
        ThreadExeUtil.execGlobal("GetLightW", new Runnable() {
            @Override
            public void run() {
                // 设置灯状态
                PwModLedState ledState = PwSdk.PwModuleDevice.getLedState(deviceId);
                VmNoNetPlay.this.ledState.setValue(ledState);
            }
        });
    }

    /**
     * Returns null when no class is registered for id or the instance is not a Callable.
     */
    @SuppressWarnings("rawtypes")
    public Future requestGetTask(int id) {
        synchronized (this) {
            Class<?> target = TaskClassRegistry.getTaskClass(id);
            if (target == null) {
                return null;
            }
            // The task class must have a constructor taking (Integer, Integer,
            // ThreadSafeLiveData), given the task id, the current mDeviceId and the mapped live
            // data.
            Object task = ReflectUtil.newInstance(target, new Class[]{Integer.class, Integer.class, ThreadSafeLiveData.class}, new Object[]{id, mDeviceId,mapLiveData.get(id)});
            if (task instanceof Callable) {
                Future future = deviceTask.get(id);
                // A running future is reused and the new instance is dropped; a new thread named
                // PREFIX_THREAD plus the id, for example PW-TASK-2002, starts only when none
                // exists or the old one is done.
                if (future == null || future.isDone()) {
                    future = ThreadExeUtil.execGlobal(PREFIX_THREAD + id, (Callable<?>) task);
                    deviceTask.put(id, future);
                }
                return future;
            }
            return null;
        }
    }

    /**
     * Sends the level for mDeviceId and returns the SDK's result.
     */
    public boolean sendSetZoomLevel(int i) {
        return PwSdk.PwModuleDevice.setZoomLevel(mDeviceId, i);
    }

    /**
     * 设置静音状态
     *
     * @param enable 是否开启音频
     */
    public void setAudioEnabled(boolean enable) {
        // Cached under mDeviceId first, so switching back to this device restores the choice. The
        // SDK is then updated before observers are notified.
        mVoiceEnabled.put(mDeviceId, enable);
        // 打开音频
        PwSdk.PwModuleMedia.setAudioEnable(mDeviceId, enable);
        // 设置连接状态
        mLiveDataVoiceEnable.setValue(enable);
    }

    /**
     * 当前码流清晰度
     *
     * @param definition   清晰度
     * @param switchThread 是否切换线程
     */
    public void setCurrentStreamDefinition(int definition, boolean switchThread) {
        mStreamDefinition.setValueOrPost(definition, switchThread);
    }

    /**
     * 码流时间
     *
     * @param streamTime     时间戳
     * @param isStreamThread 是否码流线程
     */
    public void setCurrentStreamTime(long streamTime, boolean isStreamThread) {
        // Example: with lastTime 5000, a time of 6500 (gap 1500) or 4000 (backwards) is logged,
        // while 5800 (gap 800) is not. lastTime is updated in every case.
        String currentTime = DateFormatter.formatDateTimeCompact(streamTime);
        if (streamTime - lastTime > 1000 || streamTime < lastTime) {
            AppLog.log("cur stream time is " + currentTime + " post");
        }
        lastTime = streamTime;
        // A time whose formatted text begins with 1970 is not published, although lastTime has
        // already moved to it.
        if (!currentTime.startsWith("1970")) {
            mLiveDataStreamTime.setValueOrPost(streamTime, isStreamThread);
        }
    }

    /**
     * Reads the decode type from saved config and sets up the handler for the device selected in
     * DataRepoPlay, all on the executor thread.
     */
    public void setupSingleStream() {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                int currentDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                int videoDecodeType = BizSpConfig.getVideoDecodeType(VmNoNetPlay.this.getApplication());
                DataRepoMultiStream.getInstance().setupHandler(currentDeviceId, videoDecodeType);
            }
        });
    }

    public ThreadSafeLiveData<Boolean> splitModeSetEvent() {
        return mLiveDataSplitMode;
    }

    /**
     * 开始播放
     */
    public void startSingleStream() {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                // The workflow state is read after noNetStart returns, and the branch decides
                // whether the real-play or the TF status on the tab becomes 1.
                DataRepoPlay.getInstance().noNetStart(mMac);
                if (DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState() == 1) {
                    DataRepoPlay.getInstance().getmWorkFlowPlayTab()
                            .setRealPlayStatus(1);
                } else {
                    DataRepoPlay.getInstance().getmWorkFlowPlayTab()
                            .setTfPlayStatus(1);
                }
            }
        });
    }

    /**
     * The device id and play type are read on the caller's thread; other play types stop nothing.
     * The stream state is notified right after queuing, so it does not wait for the stop to
     * finish.
     */
    public void stopPlay() {
        int deviceId = mDeviceId;
        int playType = getPlayType();
        if (playType == 1) {
            stopRealPlay(deviceId);
        } else if (playType == 10) {
            stopTfPlayBack(deviceId);
        }
        DataRepoPlay.getInstance().notifyStreamState(11);
    }

    public void stopSingleStream() {
        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
            @Override
            public void run() {
                DataRepoPlay.getInstance().stop();
            }
        });
    }

    /**
     * 带宽实时监控
     */
    public ThreadSafeLiveData<Integer> streamBpsEvent() {
        return mStreamBps;
    }

    /**
     * 码流清晰度
     */
    public ThreadSafeLiveData<Integer> streamDefinitionEvent() {
        return mStreamDefinition;
    }

    /**
     * 安全码流
     */
    public ThreadSafeLiveData<Boolean> streamSecurityEvent() {
        return mLiveDataStreamSecurity;
    }

    /**
     * A null device counts as not dark; otherwise either isVer or isSupportRotate makes it true.
     */
    public boolean isDark(PwDevice device) {
        if (device == null) {
            return false;
        }
        return device.isVer() || device.isSupportRotate();
    }

}
