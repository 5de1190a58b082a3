/*
 * Coordinates live view, TF-card playback and cloud playback for the selected device through three
 * shared state objects. WorkFlowPlay holds the mode, the selected device and the playback time;
 * WorkFlowStream holds a numeric stream state; WorkFlowPlayTab holds per-tab play and index-load
 * statuses. Methods that read or change these objects synchronize on one private monitor, apart
 * from the plain getters and getCurrentStreamStatus, and they push changes to observers by setting
 * or refreshing the matching LiveData. initPlayContext must run on entering the screen, because it
 * adopts the objects already published or creates and publishes new ones.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import app.date.CalendarUtils;
import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.ext.workflow.WorkFlowPlayTab;
import com.pw.sdk.android.ext.workflow.WorkFlowStream;
import com.pw.sdk.android.player.PwSdkPlayerManager;

import java.util.Calendar;

/**
 * 回放数据
 */
public class DataRepoPlay {
    private static volatile DataRepoPlay sInstance;
    public ThreadSafeLiveData<Boolean> isCapture = new ThreadSafeLiveData<>();

    private boolean mSplitMode = false;

    private WorkFlowPlay mWorkFlowPlay;
    private WorkFlowStream mWorkFlowStream;
    private WorkFlowPlayTab mWorkFlowPlayTab;

    /**
     * After initPlayContext these hold the same instances as the fields above. The methods below
     * change an instance in place, then call setValue with that same instance to hand it on.
     */
    private ThreadSafeLiveData<WorkFlowPlay> liveDataWorkFlowPlay = new ThreadSafeLiveData<>();
    private ThreadSafeLiveData<WorkFlowStream> liveDataWorkFlowStream = new ThreadSafeLiveData<>();
    private ThreadSafeLiveData<WorkFlowPlayTab> liveDataWorkFlowPlayTab = new ThreadSafeLiveData<>();

    /**
     * A zero-length array used only as the monitor for every synchronized block in this class.
     */
    private final byte[] bytes = new byte[0];

    /**
     * These instances are not put into the LiveData. The first initPlayContext finds the LiveData
     * empty and replaces them with new objects, so anything set on them before that call, such as
     * a selected device id, is lost.
     */
    private DataRepoPlay() {
        mWorkFlowPlay = new WorkFlowPlay();
        mWorkFlowStream = new WorkFlowStream();
        mWorkFlowPlayTab = new WorkFlowPlayTab();
    }

    /**
     * 重置单例
     */
    public static void clearInstance() {
        // Only the reference is dropped. The next getInstance builds new, empty LiveData, while
        // existing observers stay attached to the old ones.
        if (sInstance != null) {
            synchronized (DataRepoPlay.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    /**
     * 获取单例
     */
    public static DataRepoPlay getInstance() {
        // Double-checked creation on the class lock; the volatile field makes the unlocked first
        // check see a fully built instance.
        if (sInstance == null) {
            synchronized (DataRepoPlay.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoPlay();
                }
            }
        }
        return sInstance;
    }

    //切换到云回放
    public void changeCloudPlayback(long timeInMillis) {
        // Mode and time change together under the monitor, so a concurrent check or stop never
        // sees cloud mode paired with the previous time. The LiveData is not set here.
        synchronized (bytes) {
            mWorkFlowPlay.setCurrentState(WorkFlowPlay.STATE_PLAY_CLOUD);
            mWorkFlowPlay.setAlarmDate(timeInMillis);
        }
        AppLog.info("[Play]changeCloudPlayback( " + timeInMillis + " )." +
                CalendarUtils.formatDateTimeFromMillis(timeInMillis));
    }

    //修改回放时间
    public void changePlaybackTime(long timeInMillis) {
        // Keeps the current mode and only moves the playback time.
        synchronized (bytes) {
            mWorkFlowPlay.setAlarmDate(timeInMillis);
        }
    }

    //切换到实时视频
    public void changeRealPlay() {
        synchronized (bytes) {
            // Switches the mode and leaves the stored alarm date unchanged.
            mWorkFlowPlay.setCurrentState(WorkFlowPlay.STATE_PLAY_REAL);
        }
        AppLog.info("[Play]changeRealPlay");
    }

    //切换到TF回放
    public void changeTfPlayback(long timeInMillis) {
        synchronized (bytes) {
            mWorkFlowPlay.setCurrentState(WorkFlowPlay.STATE_PLAY_TF);
            mWorkFlowPlay.setAlarmDate(timeInMillis);
        }
        AppLog.info("[Play]changeTfPlayback( " + timeInMillis + " )." +
                CalendarUtils.formatDateTimeFromMillis(timeInMillis));
    }

    /**
     * 现在能否播放？检查其他标签的播放和加载状态。
     * 例如：如果是实时状态，且正在播放，则必须先停止。
     * 如果是TF卡回放、云回放状态，且正在播放/加载，则必须等它完成
     *
     * @return 返回true表示可以决定播放。返回false表示不能下决心播放
     */
    public boolean checkCanPlay() {
        synchronized (bytes) {
            // Each mode looks at the other modes' play statuses and at both index-load statuses.
            // Example: in TF mode, with real and cloud statuses 0 and both load statuses 1, the
            // result is true whatever the TF status is, while a cloud load status of 2 makes it
            // false.
            WorkFlowPlay workFlowPlay = mWorkFlowPlay;
            int deviceId = workFlowPlay.getSelectDeviceId();
            int pipeState = workFlowPlay.getCurrentState();
            long providerAlarmDate = workFlowPlay.getAlarmDate();
            WorkFlowPlayTab playTab = mWorkFlowPlayTab;
            // Only live mode also requires its own status to be 0, so a live status other than 0
            // blocks a new start.
            if (pipeState == WorkFlowPlay.STATE_PLAY_REAL) {
                //查看其他标签状态，如果都是空闲状态则可以播放。如果其他标签处于等待状态也要不能播放
                boolean result = ((playTab.getRealPlayStatus() == 0)
                        && (playTab.getTfPlayStatus() == 0)
                        && (playTab.getCloudPlayStatus() == 0)
                        && (playTab.getCloudIndexFileLoadStatus() != 2)
                        && (playTab.getTfIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_REAL-checkCanPlay() "
                                + "result=%b,WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
            if (pipeState == WorkFlowPlay.STATE_PLAY_TF) {
                boolean result = ((playTab.getRealPlayStatus() == 0)
                        && (playTab.getCloudPlayStatus() == 0)
                        && (playTab.getCloudIndexFileLoadStatus() != 2)
                        && (playTab.getTfIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_TF-checkCanPlay() "
                                + " result=%b, WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
            if (pipeState == WorkFlowPlay.STATE_PLAY_CLOUD) {
                boolean result = ((playTab.getRealPlayStatus() == 0)
                        && (playTab.getTfPlayStatus() == 0)
                        && (playTab.getCloudIndexFileLoadStatus() != 2)
                        && (playTab.getTfIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_CLOUD-checkCanPlay() "
                                + " result=%b, WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
        }
        // Any mode other than the three above is not gated.
        return true;
    }

    /**
     * 现在能停吗？检查播放是否能够停止。
     */
    public boolean checkCanStop() {
        synchronized (bytes) {
            // The current mode's own status must be 1 and the other two play statuses must be 0.
            // The load statuses checked differ by mode: live checks both, TF checks only the cloud
            // one, and cloud checks only the TF one. Example: TF mode with real 0, TF 1, cloud 0
            // and a TF load status of 2 returns true.
            WorkFlowPlay workFlowPlay = mWorkFlowPlay;
            int deviceId = workFlowPlay.getSelectDeviceId();
            int pipeState = workFlowPlay.getCurrentState();
            long providerAlarmDate = workFlowPlay.getAlarmDate();
            WorkFlowPlayTab playTab = mWorkFlowPlayTab;

            if (pipeState == WorkFlowPlay.STATE_PLAY_REAL) {
                //查看其他标签状态，如果都是空闲状态则可以停止。如果其他标签处于等待状态也要不能停止
                boolean result = ((playTab.getRealPlayStatus() == 1)
                        && (playTab.getTfPlayStatus() == 0)
                        && (playTab.getCloudPlayStatus() == 0)
                        && (playTab.getCloudIndexFileLoadStatus() != 2)
                        && (playTab.getTfIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_REAL-checkCanStop() "
                                + "result= %b,WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
            if (pipeState == WorkFlowPlay.STATE_PLAY_TF) {
                boolean result = ((playTab.getRealPlayStatus() == 0)
                        && (playTab.getTfPlayStatus() == 1)
                        && (playTab.getCloudPlayStatus() == 0)
                        && (playTab.getCloudIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_REAL-checkCanStop() "
                                + " result= %b, WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
            if (pipeState == WorkFlowPlay.STATE_PLAY_CLOUD ) {
                boolean result = ((playTab.getRealPlayStatus() == 0)
                        && (playTab.getTfPlayStatus() == 0)
                        && (playTab.getCloudPlayStatus() == 1)
                        && (playTab.getTfIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_REAL-checkCanStop() "
                                + " result= %b,WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
        }
        // A mode other than the three above is allowed to stop.
        return true;
    }

    public int getCurrentStreamStatus() {
        // Reads the instance published in liveDataWorkFlowStream, not mWorkFlowStream, and does so
        // without the monitor. A value must therefore have been published first, by
        // initPlayContext or by one of the stream-state methods.
        return liveDataWorkFlowStream.getValue().getCurrentState();
    }

    public int getSelectDeviceId() {
        synchronized (bytes) {
            if (mWorkFlowPlay == null) {
                return 0;
            }
            return mWorkFlowPlay.getSelectDeviceId();
        }
    }

    /**
     * Returns the shared instance itself, so changes made through it skip the monitor that the
     * other methods hold.
     */
    public WorkFlowPlay getWorkFlowPlay() {
        return mWorkFlowPlay;
    }

    public WorkFlowPlayTab getmWorkFlowPlayTab() {
        return mWorkFlowPlayTab;
    }

    //在界面进入后调用
    public void initPlayContext() {
        // Adopting the LiveData values means a later screen entry reuses the mode, device and time
        // left by the earlier one. Only a missing object is recreated, and a new WorkFlowPlay
        // starts at the current time.
        synchronized (bytes) {
            mWorkFlowPlay = liveDataWorkFlowPlay.getValue();
            mWorkFlowStream = liveDataWorkFlowStream.getValue();
            mWorkFlowPlayTab = liveDataWorkFlowPlayTab.getValue();

            if (mWorkFlowPlay == null) {
                mWorkFlowPlay = new WorkFlowPlay();
                mWorkFlowPlay.setAlarmDate(System.currentTimeMillis());
                //放入这个驱动器
                liveDataWorkFlowPlay.setValue(mWorkFlowPlay);
            }
            if (mWorkFlowStream == null) {
                mWorkFlowStream = new WorkFlowStream();
                liveDataWorkFlowStream.setValue(mWorkFlowStream);
            }
            if (ObjectUtil.isNull(mWorkFlowPlayTab)) {
                mWorkFlowPlayTab = new WorkFlowPlayTab();
                liveDataWorkFlowPlayTab.setValue(mWorkFlowPlayTab);
            }
        }
    }
    public boolean isSplitMode() {
        return mSplitMode;
    }

    public boolean noNetCheckCanPlay() {
        // Variant used without a network. Only live and TF modes are gated, and all cloud statuses
        // are ignored, so cloud mode or any other mode returns true. Unlike checkCanPlay, TF mode
        // here also needs its own TF status to be 0.
        synchronized (bytes) {
            WorkFlowPlay workFlowPlay = mWorkFlowPlay;
            int pipeState = workFlowPlay.getCurrentState();
            WorkFlowPlayTab playTab = mWorkFlowPlayTab;
            if (pipeState == WorkFlowPlay.STATE_PLAY_REAL) {
                //查看其他标签状态，如果都是空闲状态则可以播放。如果其他标签处于等待状态也要不能播放
                boolean result = ((playTab.getRealPlayStatus() == 0)
                        && (playTab.getTfPlayStatus() == 0)
                        && (playTab.getTfIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_REAL-checkCanPlay() "
                                + "result=%b,WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
            if (pipeState == WorkFlowPlay.STATE_PLAY_TF) {
                boolean result = ((playTab.getRealPlayStatus() == 0)
                        && (playTab.getTfPlayStatus() == 0)
                        && (playTab.getTfIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_TF-checkCanPlay() "
                                + " result=%b, WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
        }
        return true;
    }

    public boolean noNetCheckCanStop() {
        // Follows the checkCanStop pattern, limited to live and TF. The mode's own status must be
        // 1, the other mode's status 0, and the TF load status not 2; cloud and other modes return
        // true.
        synchronized (bytes) {
            WorkFlowPlay workFlowPlay = mWorkFlowPlay;
            int deviceId = workFlowPlay.getSelectDeviceId();
            int pipeState = workFlowPlay.getCurrentState();
            WorkFlowPlayTab playTab = mWorkFlowPlayTab;

            if (pipeState == WorkFlowPlay.STATE_PLAY_REAL) {
                //查看其他标签状态，如果都是空闲状态则可以停止。如果其他标签处于等待状态也要不能停止
                boolean result = ((playTab.getRealPlayStatus() == 1)
                        && (playTab.getTfPlayStatus() == 0)
                        && (playTab.getTfIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_REAL-checkCanStop() "
                                + "result= %b,WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
            if (pipeState == WorkFlowPlay.STATE_PLAY_TF) {
                boolean result = ((playTab.getRealPlayStatus() == 0)
                        && (playTab.getTfPlayStatus() == 1)
                        && (playTab.getTfIndexFileLoadStatus() != 2));
                AppLog.infoFormat("WorkFlowPlay.STATE_PLAY_REAL-checkCanStop() "
                                + " result= %b, WorkFlowPlayTab" + playTab.toString(),
                        result);
                return result;
            }
        }
        return true;
    }

    /**
     * 无网启动
     */
    public void noNetStart(String address) {
        AppLog.info("[stream] begin noNetStart=======================");
        // Stream state 1 is set and published before either start call is made.
        synchronized (bytes) {
            WorkFlowPlay workFlowPlay = mWorkFlowPlay;
            int deviceId = workFlowPlay.getSelectDeviceId();
            int pipeState = workFlowPlay.getCurrentState();
            long providerAlarmDate = workFlowPlay.getAlarmDate();
            WorkFlowStream workFlowStream = mWorkFlowStream;
            //设置状态机上的状态
            workFlowStream.setCurrentState(1);
            //放入这个驱动
            liveDataWorkFlowStream.setValue(workFlowStream);
            // Live mode starts the stream through DataRepoMultiStream with the address, and TF
            // mode starts TF playback at the stored alarm date. In cloud or any other mode, only
            // the state change above takes effect.
            if (pipeState == WorkFlowPlay.STATE_PLAY_REAL) {
                DataRepoMultiStream.getInstance().noNetStartStream(deviceId, address);
            }
            else if (pipeState == WorkFlowPlay.STATE_PLAY_TF) {
                PwSdkPlayerManager.getInstance().startTfNoNetPlayBack(deviceId, providerAlarmDate, address);
            }
        }
        AppLog.info("[stream]end noNetStart=======================");
    }

    /**
     * 通知播放器状态变化
     */
    public void notifyPlayStateChange() {
        synchronized (bytes) {
            // The change methods and setSelectDeviceId alter WorkFlowPlay in place without
            // touching its LiveData. Apart from initPlayContext, this is the only call here that
            // goes through liveDataWorkFlowPlay after such changes.
            liveDataWorkFlowPlay.refreshValue();
        }
    }

    //通知视频流得到了
    public void notifyStreamGet(int deviceId) {
        synchronized (bytes) {
            // Sets state 4 and marks the given device's channel ready on the same object, then
            // publishes it once, so both changes travel in one setValue.
            WorkFlowStream workFlowStream = mWorkFlowStream;
            //这个视频流已经获取。至于是实时，还是TF回放，由其他地方数据处理
            workFlowStream.setCurrentState(4);
            //置上已经就绪的deviceId
            workFlowStream.updateChannelStreamReady(deviceId);
            //放入这个驱动
            liveDataWorkFlowStream.setValue(workFlowStream);
        }
    }

    //通知视频流状态
    public void notifyStreamState(final int stateIng) {
        synchronized (bytes) {
            // Any value is accepted and published as given. stop and stopPlayBack later skip their
            // work when it is 10 or 11.
            WorkFlowStream workFlowStream = mWorkFlowStream;
            workFlowStream.setCurrentState(stateIng);
            liveDataWorkFlowStream.setValue(workFlowStream);
        }
    }

    //监听流程
    public void observeWorkFlowPlay(LifecycleOwner lifecycleOwner, Observer<WorkFlowPlay> observer) {
        liveDataWorkFlowPlay.observe(lifecycleOwner, observer);
    }

    //监听流程
    public void observeWorkFlowStream(LifecycleOwner lifecycleOwner, Observer<WorkFlowStream> observer) {
        liveDataWorkFlowStream.observe(lifecycleOwner, observer);
    }

    /**
     * 保存当前选中的deviceid
     */
    public void setSelectDeviceId(int selectDeviceId) {
        synchronized (bytes) {
            // The selection is changed in place on the shared WorkFlowPlay; the LiveData is not
            // set here.
            mWorkFlowPlay.setSelectDeviceId(selectDeviceId);
        }
    }

    public void setSplitMode(boolean value) {
        mSplitMode = value;
    }

    /**
     * 停止播放并停止录像，视频流状态为10或11时不处理
     */
    public void stop() {
        synchronized (bytes) {
            // The check is repeated here because stopRecord must also be skipped in states 10 and
            // 11. Otherwise stopPlayBack runs first, then recording stops for the device selected
            // when stop began. Java monitors are reentrant, so stopPlayBack can enter the same
            // lock.
            int streamState = mWorkFlowStream.getCurrentState();
            if (streamState == 10 ||
             streamState == 11) {
                return;
            }
            int deviceId = mWorkFlowPlay.getSelectDeviceId();
            stopPlayBack();
            PwSdk.PwModuleMedia.stopRecord(deviceId);
        }
    }

    /**
     * 根据当前播放状态停止对应的播放，视频流状态为10或11时不处理
     */
    public void stopPlayBack() {
        synchronized (bytes) {
            // Which stop is called depends on the mode: the multi-stream stop for live, and the
            // player manager's TF or cloud stop otherwise. In any other mode nothing is stopped,
            // but the state still becomes 11.
            WorkFlowStream workFlowStream = mWorkFlowStream;
            int stateIng = workFlowStream.getCurrentState();
            if (stateIng == 10 ||
                    stateIng == 11) {
                return;
            }
            WorkFlowPlay workFlowPlay = mWorkFlowPlay;
            int deviceId = workFlowPlay.getSelectDeviceId();
            int pipeState = workFlowPlay.getCurrentState();
            //根据当前状态不同，停止不同的对象
            if (pipeState == WorkFlowPlay.STATE_PLAY_REAL) {
                DataRepoMultiStream.getInstance().stopStream(deviceId);
            } else if (pipeState == WorkFlowPlay.STATE_PLAY_TF) {
                PwSdkPlayerManager.getInstance().stopTfPlayBack(deviceId);
            } else if (pipeState == WorkFlowPlay.STATE_PLAY_CLOUD) {
                PwSdkPlayerManager.getInstance().stopCloudPlayBack(deviceId);
            }
            // State 11 makes a repeated stop return early until something sets another state.
            // Example: after two stopPlayBack calls in a row, the player has been stopped once,
            // because the second call sees 11 and returns.
            workFlowStream.setCurrentState(11);
            //放入这个驱动
            liveDataWorkFlowStream.setValue(workFlowStream);
        }
    }

    /**
     * 通知视频流状态变化
     */
    public void notifyStreamState() {
        synchronized (bytes) {
            //放入这个驱动
            liveDataWorkFlowStream.refreshValue();
        }
    }

    public void changeCloudPlayback() {
        // Without a time argument, cloud playback starts 10 s before now: at a clock of 1,000,000
        // ms, the alarm date becomes 990,000 ms.
        synchronized (bytes) {
            WorkFlowPlay workFlowPlay = mWorkFlowPlay;
            workFlowPlay.setCurrentState(WorkFlowPlay.STATE_PLAY_CLOUD);
            //设置时间，当前时间前10秒
            workFlowPlay.setAlarmDate(Calendar.getInstance().getTimeInMillis() - 10*1000);
        }
        AppLog.info("[Play]changeCloudPlayback.");
    }

    public void changeTfPlayback() {
        // Without a time argument, TF playback starts 100 s before now: at 1,000,000 ms, the alarm
        // date becomes 900,000 ms.
        synchronized (bytes) {
            WorkFlowPlay workFlowPlay = mWorkFlowPlay;
            workFlowPlay.setCurrentState(WorkFlowPlay.STATE_PLAY_TF);
            //设置时间，当前时间前100秒
            workFlowPlay.setAlarmDate(Calendar.getInstance().getTimeInMillis() - 100*1000);
        }
        AppLog.info("[Play]changeTfPlayback.");
    }
}
