/*
 * Loads alarm indexes for one selected device and day from the TF card and cloud sources and
 * publishes them through LiveData, keeping a merged list for the all-alarms view. initAlarmContext
 * creates two WorkFlowAlarm objects, one for the all-alarms view (type 0) and one for playback
 * (types 1 and 2), and gives both the device id; it must run before refresh. refresh stores the
 * date, then does the fetch on a global thread under this object's monitor, discarding the results
 * if the refresh type, device or date has changed meanwhile. filter then selects from the merged
 * list by alarm type.
 */
package com.pw.sdk.android.ext.model.datarepo.alarm;

import android.app.Application;

import app.date.CalendarUtils;
import app.livedata.ThreadSafeLiveData;
import base.common.log.AppLog;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.AlarmIndexUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.config.GlobalBuildConfig;
import com.pw.sdk.android.ext.model.datarepo.RepoManager;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.workflow.WorkFlowAlarm;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModAlarmIndex;
import com.pw.sdk.core.model.PwModAlarmItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理单设备的告警数据
 */

public class DataRepoAlarmSingle {
    private static final String TAG = "DataRepoAlarmSingle";
    /**
     * Used for playback refreshes (types 1 and 2) and holds the playback date.
     */
    private WorkFlowAlarm workFlowAlarm;
    /**
     * Used for type-0 refreshes and holds the alarm date.
     */
    private WorkFlowAlarm mWorkFlowAlarmAll;
    /**
     * Set only by type-0 refreshes, together with cloudAlarms; tfPlayAlarms and cloudPlayAlarms
     * are set by playback refreshes.
     */
    public ThreadSafeLiveData<PwModAlarmIndex> tfAlarms = new ThreadSafeLiveData<PwModAlarmIndex>();
    public ThreadSafeLiveData<PwModAlarmIndex> cloudAlarms = new ThreadSafeLiveData<PwModAlarmIndex>();
    public ThreadSafeLiveData<PwModAlarmIndex> tfPlayAlarms = new ThreadSafeLiveData<PwModAlarmIndex>();
    public ThreadSafeLiveData<PwModAlarmIndex> cloudPlayAlarms = new ThreadSafeLiveData<PwModAlarmIndex>();

    /**
     * onLoad runs on the caller's thread before the fetch. onFail runs on the caller's thread only
     * when initAlarmContext has not been called; otherwise onSuc or onFail runs later on the
     * background thread.
     */
    public interface onRefreshResult {
        public void onSuc();

        public void onFail();

        public void onLoad();
    }

    /**
     * Merged TF and cloud items, replaced with a new list by each successful type-0 refresh.
     */
    public List<PwModAlarmItem> alarms = new ArrayList<PwModAlarmItem>();

    /**
     * Result of filter. refresh does not update it, so filter must be called again after alarms
     * changes.
     */
    public List<PwModAlarmItem> filterAlarms = new ArrayList<PwModAlarmItem>();

    /**
     * Type of the latest refresh call; background tasks compare it with their own type.
     */
    private int mCurrentRefreshType;

    /**
     * Starts an async picture-index request for the device and day, skipping unknown devices and
     * shared devices.
     */
    private void refreshAlarmPictureIndex(final int deviceId, long time) {
        AppLog.trace("[Alarm]refreshAlarmPictureIndex: ( " + deviceId + ", " + time + " ) start.");
        PwDevice device = DataRepoDevices.getInstance().getDevice(deviceId);
        if (device == null) {
            AppLog.info("[Alarm]refreshAlarmPictureIndex: ( " + deviceId + " ) device is null.");
            return;
        }
        boolean shared = device.isShared();
        if (shared) {
            AppLog.info("[Alarm]refreshAlarmPictureIndex: ( " + deviceId + " ) device is shared.");
            return;
        }
        DataRepoAlarmPicture repoAlarmPicture = RepoManager.getAlarmPictureRepo((Application) PwSdk.getAppContext());
        repoAlarmPicture.requestDeviceAlarmPictureIndexAsync(deviceId, time);
    }

    /**
     * With 127, filterAlarms becomes the same list object as alarms. Otherwise it becomes a new
     * list holding, in the original order, only the items whose getAlarmType() equals Type, so
     * Type 2 keeps only items of type 2.
     */
    public void filter(int Type) {
        // 127 表示全部类型
        if (Type == 127) {
            filterAlarms = alarms;
        } else {
            List<PwModAlarmItem> tuneAlarms = new ArrayList<>();
            for (PwModAlarmItem sub : alarms) {
                if (sub.getAlarmType() == Type) {
                    tuneAlarms.add(sub);
                }
            }
            filterAlarms = tuneAlarms;
        }
    }

    /**
     * Creates each workflow once and reuses it; later calls only change the selected device for
     * both.
     */
    public synchronized void initAlarmContext(int deviceId) {
        if (workFlowAlarm == null) {
            workFlowAlarm = new WorkFlowAlarm();
        }
        workFlowAlarm.setPlayBackSelectAlarmDeviceId(deviceId);

        if (mWorkFlowAlarmAll == null) {
            mWorkFlowAlarmAll = new WorkFlowAlarm();
        }
        mWorkFlowAlarmAll.setPlayBackSelectAlarmDeviceId(deviceId);
    }

    /**
     * playbackType 0 fetches both TF and cloud indexes, plus picture indexes when enabled; 1
     * fetches only TF and 2 only cloud. The date is stored on the workflow and reread by the task,
     * so the task fetches the date of the latest refresh of that workflow.
     */
    public synchronized void refresh(final onRefreshResult onRefreshResult, final int playbackType, final long date) {
        AppLog.infoFormat("DataRepoAlarmSingle:refresh(final onRefreshResult onRefreshResult, %d, %d)", playbackType, date);
        WorkFlowAlarm workFlowAlarm;
        if (playbackType == 0) {
            workFlowAlarm = mWorkFlowAlarmAll;
        } else {
            workFlowAlarm = this.workFlowAlarm;
        }

        // Null until initAlarmContext has run; in that case onFail is called before onLoad.
        if (workFlowAlarm == null) {
            AppLog.info("refresh: workFlowAlarm == null.");
            onRefreshResult.onFail();
            return;
        }
        if (playbackType == 0) {
            workFlowAlarm.setAlarmDate(date);
        } else {
            workFlowAlarm.setPlaybackAlarmDate(date);
        }

        mCurrentRefreshType = playbackType;
        // State 1 is set here and reset to 0 only on success; failure paths leave it at 1.
        workFlowAlarm.setCurrentState(1);
        onRefreshResult.onLoad();
        final WorkFlowAlarm finalWorkFlowAlarm = workFlowAlarm;
        ThreadExeUtil.execGlobal("RefreshAlarm", new Runnable() {
            @Override
            public void run() {
                // Holds the same monitor as refresh and initAlarmContext, so those calls wait
                // until this fetch finishes and the fields they set cannot change during it.
                synchronized (DataRepoAlarmSingle.this) {
                    if (finalWorkFlowAlarm == null) {
                        onRefreshResult.onFail();
                        AppLog.info("DataRepoAlarmSingle:RefreshAlarm onRefreshResult.onFail() workFlowAlarm is null");
                        return;
                    }
                    int deviceId = finalWorkFlowAlarm.getPlayBackSelectAlarmDeviceId();
                    // A device id of 0 or below means no device has been selected.
                    if (deviceId <= 0) {
                        onRefreshResult.onFail();
                        AppLog.info("DataRepoAlarmSingle:RefreshAlarm onRefreshResult.onFail() deviceId <=0");
                        return;
                    }
                    long time;
                    if (playbackType == 0) {
                        time = finalWorkFlowAlarm.getAlarmDate();
                    } else {
                        time = finalWorkFlowAlarm.getPlaybackAlarmDate();
                    }

                    if (time <= 0) {
                        onRefreshResult.onFail();
                        AppLog.info("DataRepoAlarmSingle:RefreshAlarm onRefreshResult.onFail() time <= 0");
                        return;
                    }
                    // A later refresh of another type makes this earlier task report failure, for
                    // example a type-1 refresh followed by a type-2 refresh before this task runs.
                    if(mCurrentRefreshType != playbackType){
                        AppLog.info("DataRepoAlarmSingle:RefreshAlarm onRefreshResult.onFail() refreshType changed.");
                        onRefreshResult.onFail();
                        return;
                    }

                    AppLog.debugFormat("%s: getIpcAlarmIndex, time = %s,playbackType=%d",TAG, CalendarUtils.formatDateTimeFromMillis2(time), playbackType);

                    PwModAlarmIndex tfResult = null;
                    PwModAlarmIndex cloudResult = null;
                    if (playbackType==0) {
                        tfResult = PwSdk.PwModuleAlarm.getIpcTfAlarmIndex(deviceId, time);
                        cloudResult = PwSdk.PwModuleAlarm.getIpcCloudAlarmIndex(deviceId, time);
                        if (GlobalBuildConfig.support_picture_alarm) {
                            refreshAlarmPictureIndex(deviceId, time);
                        }
                    }else if(playbackType==1){
                        tfResult = PwSdk.PwModuleAlarm.getIpcTfAlarmIndex(deviceId, time);
                    }else if(playbackType==2){
                        cloudResult = PwSdk.PwModuleAlarm.getIpcCloudAlarmIndex(deviceId, time);
                        if(ObjectUtil.isNull(cloudResult)){
                            // For type 2, a null cloud index is reported to DataRepoAlarm together
                            // with the requested time.
                            DataRepoAlarm.getInstance().liveDataInvalidAlermIndex.setValue(new DataRepoAlarm.InvalidIndexInfo(true,time));
                        }
                    }
                    if(playbackType != mCurrentRefreshType) {
                        AppLog.info("DataRepoAlarmSingle:RefreshAlarm finished.onFail() refreshType changed.");
                        onRefreshResult.onFail();
                        return;
                    }
                    // Reads the date for this type again and compares it, along with the device,
                    // against what was fetched, so results for a date or device no longer selected
                    // end in onFail.
                    long alarmDate = finalWorkFlowAlarm.getPlaybackAlarmDate();
                    if(playbackType==0){
                        alarmDate = finalWorkFlowAlarm.getAlarmDate();
                    }
                    boolean checkFlag = deviceId == finalWorkFlowAlarm.getPlayBackSelectAlarmDeviceId() && time == alarmDate;
                    AppLog.infoFormat("%s:RefreshAlarm checkFlag = %b deviceId=%d,SelectAlarmDeviceId=%d,time=%d,AlarmDate=%d",TAG, checkFlag, deviceId, finalWorkFlowAlarm.getPlayBackSelectAlarmDeviceId(), time, alarmDate);
                    if (checkFlag) {
                        if (playbackType == 0) {
                            tfAlarms.setValue(tfResult);
                            cloudAlarms.setValue(cloudResult);
                            // Builds the merged list with AlarmIndexUtil.transform; either result
                            // may be null here.
                            alarms = AlarmIndexUtil.transform(tfResult, cloudResult);
                        } else if (playbackType == 2) {
                            cloudPlayAlarms.setValue(cloudResult);
                            // Playback results are also published on DataRepoAlarm's shared
                            // LiveData, so listeners outside this object receive them.
                            DataRepoAlarm.getInstance().liveDataCloudPwModAlarmIndex.setValue(cloudResult);
                            AppLog.info("refresh liveDataCloudPwModAlarmIndex post cloudResult" + cloudResult);
                        }else{
                            tfPlayAlarms.setValue(tfResult);
                            DataRepoAlarm.getInstance().liveDataTfPwModAlarmIndex.setValue(tfResult);
                            AppLog.info("refresh liveDataTfPwModAlarmIndex post tfResult" + tfResult);
                        }
                        finalWorkFlowAlarm.setCurrentState(0);
                        onRefreshResult.onSuc();
                    } else {
                        onRefreshResult.onFail();
                    }
                }
            }
        });
    }
}
