/*
 * Drives the playback screen by keeping the timeline, the time and date labels and the alarm index
 * in step with the shared playback and alarm repositories. It turns timeline drags and calendar
 * picks into a fixed sequence on the view model: stop, clear the media cache, then start play
 * again. When the fragment is created, it sets up or retargets the alarm repository, refreshes the
 * index for the current playback type and builds a main-looper handler that debounces timeline
 * seeks. A drag state moves between movable, down and wait, and player stream-time updates reach
 * the timeline only while it is movable. Seek requests are dropped until that handler exists.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.livedata.NonNullObserver;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import base.common.ui.view.SystemUtil;
import base.common.util.time.DateFormatUtil;
import app.date.SameDayChecker;
import app.date.CalendarUtils;
import base.common.log.AppLog;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.setting.cloud.CalendarDialogFragment;
import com.pw.app.ipcpro.viewholder.VhPlayBack;
import com.pw.app.ipcpro.viewmodel.device.play.VmPlay;
import com.pw.sdk.android.biz.AlarmIndexUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ViewPlayBackTimeLine;
import com.pw.sdk.android.ext.workflow.WorkFlowAlarm;
import com.pw.sdk.android.ext.workflow.WorkFlowBase;
import com.pw.sdk.android.ext.workflow.WorkFlowPlay;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModAlarmIndex;

import java.util.Calendar;

public class PresenterPlayBack extends PresenterAndroidBase {
    private static final String TAG = "PresenterPlayBack";
    /**
     * Both initData overloads fetch this from the activity's ViewModelProvider, so it is scoped to
     * the activity rather than to the fragment.
     */
    VmPlay vm;
    VhPlayBack vh;

    /**
     * MOVEABLE lets player stream times move the timeline, DOWN is set on touch down, and WAIT is
     * set once a seek has been scheduled and lasts until the handler message for it runs.
     */
    private static final int STATE_TIMELINE_MOVEABLE = 0;
    private static final int STATE_TIMELINE_DOWN = 1;
    private static final int STATE_TIMELINE_WAIT = 2;

    int isTimeLineMoveState = STATE_TIMELINE_MOVEABLE; //表明时间轴拖动状态
    /**
     * Copy of the timeline's shown day taken at touch down; the seek handler compares the chosen
     * time with it to pick between a same-day seek and a new-day index refresh.
     */
    Calendar timelineDownCalendar;

    /**
     * Created in the fragment's onCreate on the main looper and emptied in onDestroy; the timeline
     * callbacks skip scheduling while it is null.
     */
    private Handler handlerTimeLine;

    /**
     * Equals the what code that timeline seeks post and remove as the literal 0.
     */
    private final int MSG_LOAD = 0;
    /**
     * Elapsed-realtime stamp of the last refresh fired by checkTimeLineIndexData; it is set only
     * when a refresh is actually started.
     */
    private long mLastTimeLineCheckTime = 0;
    private final int mIndexDataCheckDuration = 9000;

    /**
     * Called on each accepted stream-time update. If the timeline still has no index marks and at
     * least 9000 ms have passed since the last refresh fired here, it starts a background index
     * refresh. For example, after a refresh at 20000 ms, an update at 25000 returns early because
     * 5000 is less than 9000, and one at 29000 may refresh again.
     */
    private void checkTimeLineIndexData() {
        // Elapsed realtime is monotonic, so changes to the wall clock do not stretch or shrink the
        // 9 s window.
        long now = SystemClock.elapsedRealtime();
        if (now - mLastTimeLineCheckTime < mIndexDataCheckDuration) {
            return;
        }
        boolean empty = vh.vTimeLine.isEmptyIndexData();
        if (empty) {
            mLastTimeLineCheckTime = now;
            // Type and date are read on the calling thread and then captured for the background
            // task.
            final int type = getPlaybackType();
            final long time = getTimeLineTime();
            ThreadExeUtil.execGlobal("checkTimeLineIndexData", new Runnable() {
                @Override
                public void run() {
                    AppLog.d("checkTimeLineIndexData: type=%d, time=%s", type, CalendarUtils.formatDateTimeFromMillis2(time));
                    // A positive date refreshes the index around that date; 0, which
                    // getTimeLineTime returns on failure, falls back to the type-only refresh.
                    if (time > 0) {
                        DataRepoAlarm.getInstance().refresh(time, type);
                    } else {
                        DataRepoAlarm.getInstance().refresh(type);
                    }
                }
            });
        }
    }

    /**
     * Maps the play workflow state to a playback type: 11 gives 2, which the code pairs with the
     * cloud index; 10 gives 1, which it pairs with the TF index; any other state, or any exception
     * such as a missing workflow, gives 0.
     */
    private int getPlaybackType() {
        WorkFlowBase workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
        int type = 0;
        try {
            if (workFlowPlay.getCurrentState() == 11) {
                type = 2;
            } else if (workFlowPlay.getCurrentState() == 10) {
                type = 1;
            }
        } catch (Exception e) {

        }
        return type;
    }

    /**
     * Returns the play workflow's alarm date, or 0 if the lookup throws; callers treat 0 as having
     * no date.
     */
    private long getTimeLineTime() {
        long playTime = 0;
        try {
            playTime = DataRepoPlay.getInstance().getWorkFlowPlay().getAlarmDate();
        } catch (Exception e) {
        }
        return playTime;
    }

    @Override
    public void initData(FragmentActivity activity) {
        vm = new ViewModelProvider(activity).get(VmPlay.class);
    }

    @Override
    public void initData(Fragment fragment) {
        // Uses the host activity rather than the fragment as the ViewModel owner, so this overload
        // gets the same VmPlay instance as the activity overload.
        vm = new ViewModelProvider(mFragmentActivity).get(VmPlay.class);
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        // Reacts to the playback alarm workflow: state 0 shows the playback position, and state 1
        // shows the loading overlay.
        DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.observe(owner, new Observer<WorkFlowAlarm>() {
            @Override
            public void onChanged(WorkFlowAlarm workFlowAlarm) {
                AppLog.i("onChanged: liveDataWorkFlowAlarm " + workFlowAlarm);
                if (workFlowAlarm == null) {
                    return;
                }
                int state = workFlowAlarm.getCurrentState();
                if (state == 0) {
                    vh.vInfoLayout.setVisibility(View.GONE);
                    long newTime = workFlowAlarm.getPlaybackAlarmDate();
                    PwModAlarmIndex alarmIndex = null;
                    // The index is picked to match the play mode, TF for 10 and cloud for 11;
                    // other modes leave it null.
                    WorkFlowBase workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                    if (workFlowPlay != null) {
                        int playMode = workFlowPlay.getCurrentState();
                        if (playMode == 10) {
                            alarmIndex = DataRepoAlarm.getInstance().getTfIndex();
                        } else if (playMode == 11) {
                            alarmIndex = DataRepoAlarm.getInstance().getCloudIndex();
                        }
                    }
                    long newestAlarmTime = AlarmIndexUtil.getLastAlarmTime(alarmIndex);
                    if (newestAlarmTime > 0) {
                        //Select the latest alarm time when the playback date is after the last alarm
                        if (newTime > newestAlarmTime) {
                            // For example, with the newest alarm at 10:15 and a requested 11:00,
                            // playback moves to 10:15, the repositories are updated and play
                            // restarts; requests at or before 10:15 pass unchanged.
                            newTime = newestAlarmTime;
                            workFlowAlarm.setPlaybackAlarmDate(newTime);
                            DataRepoPlay.getInstance().changePlaybackTime(newTime);
                            vm.startPlay();
                        }
                    }

                    // Both the shown day and the cursor are taken from the possibly clamped time,
                    // and this is the only place in the shown code that updates the date label.
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(newTime);
                    vh.vTimeLine.setShowDay(calendar);
                    vh.vTimeLine.setCurrentTime(newTime);
                    vh.vCurrentTime.setText(DateFormatUtil.formatDateTimeMedium(newTime));
                    vh.vCurrentDate.setText(DateFormatUtil.formatDateMedium(newTime));
                } else if (state == 1) {
                    vh.vInfoLayout.setVisibility(View.VISIBLE);
                    vh.vInfoText.setText(R.string.str_loading);
                }
            }
        });

        // Player stream timestamps feed the timeline only while no drag or seek is in progress, so
        // the player cannot pull the cursor back under the user's finger.
        vm.currentStreamTimeEvent().observe(owner, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                if (aLong == null) {
                    return;
                }
                // Null and non-positive times are ignored before formatting.
                if (aLong <= 0) {
                    return;
                }
                if (isTimeLineMoveState == STATE_TIMELINE_MOVEABLE) {
                    String timeFormat = DateFormatUtil.formatDateTimeCompact(aLong);
                    // Times whose formatted text begins with the year 1970 or 2017 are logged as
                    // invalid and not shown.
                    if (!(timeFormat.startsWith("1970") || timeFormat.startsWith("2017"))) {
                        // postValue is used here, and the liveDataTimelineTime observer moves the
                        // cursor; only an accepted time may trigger the index check.
                        vm.liveDataTimelineTime.postValue(aLong);
                        checkTimeLineIndexData();
                    } else {
                        AppLog.d("%s:INVALID_TIME_YEAR time %s", TAG, timeFormat);
                    }
                }
            }
        });

        // A null cloud index clears the timeline marks in every mode, while a non-null one is
        // drawn only when the play state is 11, the cloud mode.
        DataRepoAlarm.getInstance().liveDataCloudPwModAlarmIndex.observe(owner, new Observer<PwModAlarmIndex>() {
            @Override
            public void onChanged(PwModAlarmIndex pwModAlarmIndex) {
                if (pwModAlarmIndex == null) {
                    vh.vTimeLine.clearIndexData();
                } else {
                    if (DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState() == 11) {
                        vh.vTimeLine.clearIndexData();
                        vh.vTimeLine.setIndexData(pwModAlarmIndex);
                    }
                }
            }
        });

        // Same rule as the cloud observer, except that a non-null TF index is drawn only when the
        // play state is 10.
        DataRepoAlarm.getInstance().liveDataTfPwModAlarmIndex.observe(owner, new Observer<PwModAlarmIndex>() {
            @Override
            public void onChanged(PwModAlarmIndex pwModAlarmIndex) {
                if (pwModAlarmIndex == null) {
                    vh.vTimeLine.clearIndexData();
                } else {
                    if (DataRepoPlay.getInstance().getWorkFlowPlay().getCurrentState() == 10) {
                        vh.vTimeLine.clearIndexData();
                        vh.vTimeLine.setIndexData(pwModAlarmIndex);
                    }
                }
            }
        });

        // Single sink for both player times and drag moves from onTimeMove: it moves the cursor
        // and the time label but not the date label.
        vm.liveDataTimelineTime.observe(owner, new NonNullObserver<Long>() {
            @Override
            public void onChangeWithCheck(Long aLong) {
                String timeText = DateFormatUtil.formatDateTimeMedium(aLong);
                vh.vTimeLine.setCurrentTime(aLong);
                vh.vCurrentTime.setText(timeText);
            }
        });
        DataRepoAlarm.getInstance().liveDataInvalidAlermIndex.observe(owner, new NonNullObserver<DataRepoAlarm.InvalidIndexInfo>() {
            // Remembered across deliveries, so repeated reports for one day toast at most once.
            private DataRepoAlarm.InvalidIndexInfo lastInvalidIndexInfo = new DataRepoAlarm.InvalidIndexInfo();

            @Override
            public void onChangeWithCheck(DataRepoAlarm.InvalidIndexInfo invalidIndexInfo) {
                // Resetting the value consumes the event, so an observer that registers again
                // later does not replay it, since LiveData delivers its latest value to new
                // observers.
                DataRepoAlarm.getInstance().liveDataInvalidAlermIndex.setValue(null);
                long time1 = invalidIndexInfo.getTime();
                long time2 = lastInvalidIndexInfo.getTime();
                // Same calendar day as the last report: the report is recorded and no toast is
                // shown. A report for a different day is recorded too, but toasts only if it is
                // marked invalid.
                if (SameDayChecker.isSameDay(time1, time2) == true) {
                    AppLog.d("liveDataInvalidAlermIndex() observe isSameDate(%d, %d)", time1, time2);
                    lastInvalidIndexInfo = invalidIndexInfo;
                    return;
                }

                AppLog.i("liveDataInvalidAlermIndex() observe with: invalidIndexInfo = [" + invalidIndexInfo + "]");
                lastInvalidIndexInfo = invalidIndexInfo;
                if (invalidIndexInfo.isInvalid()) {
                    ToastUtil.show(mFragmentActivity, ResourceUtil.getString(mFragmentActivity, R.string.str_the_current_position_does_not_play_back_the_file));
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vTimeLine.setOnTimeLineEvent(new ViewPlayBackTimeLine.OnTimeLineEvent() {
            @Override
            public void onOpeDown() {
                // While a seek is still pending (WAIT), the day captured at the first touch is
                // kept, so a second drag is still compared against the original day.
                if (isTimeLineMoveState != STATE_TIMELINE_WAIT) {
                    timelineDownCalendar = (Calendar)vh.vTimeLine.getShowDay().clone();
                    AppLog.d("[Timeline]onOpeDown time=%s", DateFormatUtil.formatDateTimeMedium(timelineDownCalendar.getTimeInMillis()));
                }
                // DOWN also makes the handler drop any seek message that arrives before the touch
                // ends; a later onTimeChange schedules a new one.
                isTimeLineMoveState = STATE_TIMELINE_DOWN;
            }

            @Override
            public void onOpeCancel() {
                // Cancel only returns from DOWN; a pending WAIT stays until its handler message
                // runs.
                if (isTimeLineMoveState == STATE_TIMELINE_DOWN) {
                    isTimeLineMoveState = STATE_TIMELINE_MOVEABLE;
                }
            }

            @Override
            public void onTimeChangeInDay(final long time) {
                AppLog.d("[Timeline]onTimeChangeInDay time=%s", DateFormatUtil.formatDateTimeMedium(time));
                ThreadExeUtil.execGlobal("TimelineChange", new Runnable() {
                    @Override
                    public void run() {
                        isTimeLineMoveState = STATE_TIMELINE_WAIT;
                        vm.liveDataNeedResetZoom.postValue(true);
                        vm.stopPlay();
                        vm.clearMediaCache(vm.getDeviceId());
                        if (handlerTimeLine != null) {
                            handlerTimeLine.removeMessages(0);
                            final Message message = handlerTimeLine.obtainMessage(0, time);
                            handlerTimeLine.sendMessageDelayed(message, 500L);
                        }
                    }
                });
            }

            @Override
            public void onTimeChangeOutDay(final long time) {
                AppLog.d("[Timeline]onTimeChangeOutDay time=%s", DateFormatUtil.formatDateTimeMedium(time));
                vh.vTimeLine.clearIndexData();
                ThreadExeUtil.execGlobal("TimelineChange", new Runnable() {
                    @Override
                    public void run() {
                        isTimeLineMoveState = STATE_TIMELINE_WAIT;
                        vm.liveDataNeedResetZoom.postValue(true);
                        vm.stopPlay();
                        vm.clearMediaCache(vm.getDeviceId());
                        if (handlerTimeLine != null) {
                            handlerTimeLine.removeMessages(0);
                            final Message message = handlerTimeLine.obtainMessage(0, time);
                            handlerTimeLine.sendMessageDelayed(message, 10L);
                        }
                    }
                });
            }

            @Override
            public void onTimeMove(long time) {
                vm.liveDataTimelineTime.postValue(time);
            }
        });

        // Opens a date picker at the current playback date; without a playback alarm workflow the
        // click does nothing.
        vh.vClipCard.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                WorkFlowAlarm workFlowAlarm = DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.getValue();
                if (workFlowAlarm == null) {
                    return;
                }

                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(workFlowAlarm.getPlaybackAlarmDate());
                CalendarDialogFragment.newInstance(calendar).setOnDateChange(new CalendarDialogFragment.IOnDateChange() {
                    @Override
                    public void onDateChange(int year, final Calendar calendar) {
                        // The modal stays up from before stopping until the background switch has
                        // restarted play.
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        vm.stopPlay();
                        vm.clearMediaCache(vm.getDeviceId());
                        final long timeInMillis = calendar.getTimeInMillis();

                        DataRepoMultiStream.getInstance().getExecutors().execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Waits 100 ms after the stop before switching the date; an
                                    // interrupt only prints the trace and continues.
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                WorkFlowPlay workFlowPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                                // Unlike getPlaybackType, any state other than 11 counts as type
                                // 1, so this path never refreshes with type 0.
                                int playbackType = 1;
                                if (workFlowPlay.getCurrentState() == 11) {
                                    playbackType = 2;
                                }

                                // The new date is written to the alarm repository, the play
                                // repository, the play workflow and the alarm workflow. Posting
                                // the workflow makes its observer redraw the day and cursor before
                                // the index refresh and the restart.
                                DataRepoAlarm.getInstance().setPlayAlarmDate(timeInMillis);
                                DataRepoPlay.getInstance().changePlaybackTime(timeInMillis);
                                workFlowPlay.setAlarmDate(timeInMillis);
                                workFlowAlarm.setPlaybackAlarmDate(timeInMillis);
                                DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.postValue(workFlowAlarm);
                                DataRepoAlarm.getInstance().refresh(playbackType);
                                vm.startPlay();
                                DialogProgressModal.getInstance().close();
                            }
                        });
                    }
                }).show(mFragmentActivity.getSupportFragmentManager(), "calendar");
            }
        });
    }

    @Override
    public void onBeforeInit() {
        // Registers create and destroy hooks on the fragment lifecycle; all seek handling depends
        // on the handler built in onCreate.
        mFragment.getLifecycle().addObserver(new LifecycleEventObserverBase() {
            @Override
            public void onCreate() {
                super.onCreate();
                // Captured once at create time; the seek handler below reuses this type for every
                // later new-day refresh.
                final int finalPlaybackType = getPlaybackType();
                ThreadExeUtil.execGlobal("RefreshPlayback", new Runnable() {
                    @Override
                    public void run() {
                        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                        // On first use the alarm repository is initialised for the selected device
                        // with a start time 100000 ms (100 s) before now; otherwise it is only
                        // pointed at that device.
                        if (DataRepoAlarm.getInstance().isInited() == false) {
                            DataRepoAlarm.getInstance().initAlarmContext(deviceId, System.currentTimeMillis() - 100000L, false);
                        } else {
                            DataRepoAlarm.getInstance().setPlayAlarmDevice(deviceId);
                        }

                        final long finalTime = getTimeLineTime();
                        if (finalTime > 0) {
                            if (vm != null) {
                                vm.setCurrentStreamTime(deviceId, finalTime, true);
                            }
                        }
                        // The index load status of the matching kind is set to 2; type 0 sets
                        // neither status.
                        if (finalPlaybackType == 2) {
                            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setCloudIndexFileLoadStatus(2);
                        } else if (finalPlaybackType == 1) {
                            DataRepoPlay.getInstance().getmWorkFlowPlayTab().setTfIndexFileLoadStatus(2);
                        }
                        if (finalTime > 0) {
                            DataRepoAlarm.getInstance().refresh(finalTime, finalPlaybackType);
                        } else {
                            DataRepoAlarm.getInstance().refresh(finalPlaybackType);
                        }
                        AppLog.log("Playback, finalTime = " + CalendarUtils.formatDateTimeFromMillis2(finalTime));
                        // The timeline's day is set on the UI thread; a time of 0 gives a calendar
                        // at the epoch.
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Calendar calendar = Calendar.getInstance();
                                calendar.setTimeInMillis(finalTime);
                                vh.vTimeLine.initShowDay(calendar);
                            }
                        });
                    }
                });

                handlerTimeLine = new Handler(Looper.getMainLooper(), new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        // Messages arriving after the activity starts finishing are ignored.
                        if (mFragmentActivity.isFinishing() || mFragmentActivity.isDestroyed()) {
                            return false;
                        }
                        if (isTimeLineMoveState == STATE_TIMELINE_DOWN) {
                            return false;
                        }

                        // Leaving WAIT lets player stream times move the timeline again while the
                        // seek itself runs on a background thread.
                        if (isTimeLineMoveState == STATE_TIMELINE_WAIT) {
                            isTimeLineMoveState = STATE_TIMELINE_MOVEABLE;
                        }
                        long playTime = (long)msg.obj;
                        long now = System.currentTimeMillis();
                        // Seeks into the future are clamped to the current wall-clock time; for
                        // example, a drag to 18:00 at 17:40 plays from 17:40.
                        final long finalPlayTime = playTime < now ? playTime : now;
                        ThreadExeUtil.execGlobal("TimelineChange", new Runnable() {
                            @Override
                            public void run() {
                                AppLog.d("start play back,time=%s", CalendarUtils.formatDateTimeFromMillis2(finalPlayTime));
                                Calendar selectedCalendar = Calendar.getInstance();
                                selectedCalendar.setTimeInMillis(finalPlayTime);
                                // Same day as at touch down: playback seeks in place and the alarm
                                // date is set. Otherwise the index is refreshed for the new day
                                // with the create-time type before the time change and the
                                // restart.
                                if (CalendarUtils.isSameDay(selectedCalendar, timelineDownCalendar)) {
                                    DataRepoPlay.getInstance().changePlaybackTime(finalPlayTime);
                                    DataRepoAlarm.getInstance().setPlayAlarmDate(finalPlayTime);
                                    WorkFlowAlarm workFlowAlarm = DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.getValue();
                                    if (ObjectUtil.isNotNull(workFlowAlarm)) {
                                        workFlowAlarm.setPlaybackAlarmDate(finalPlayTime);
                                        DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.postValue(workFlowAlarm);
                                    }
                                    vm.startPlay();
                                } else {
                                    //切换日期的时候，刷新索引并重新播放
                                    AppLog.i("timeline not same day");
                                    DataRepoAlarm.getInstance().refresh(finalPlayTime, finalPlaybackType);
                                    DataRepoPlay.getInstance().changePlaybackTime(finalPlayTime);
                                    WorkFlowAlarm workFlowAlarm = DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.getValue();
                                    if (ObjectUtil.isNotNull(workFlowAlarm)) {
                                        workFlowAlarm.setPlaybackAlarmDate(finalPlayTime);
                                        DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.postValue(workFlowAlarm);
                                    }
                                    vm.startPlay();
                                }
                            }
                        });
                        // Returning false after handling has no further effect here because the
                        // Handler has no handleMessage override.
                        return false;
                    }
                });
            }

            @Override
            public void onDestroy() {
                super.onDestroy();
                // Drops any pending seek so no restart is scheduled after the fragment is
                // destroyed.
                if (handlerTimeLine != null) {
                    handlerTimeLine.removeCallbacksAndMessages(null);
                }
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Clips the card to a rounded rectangle whose radius is taken from the theme's
        // small-radius attribute.
        SystemUtil.setClipedTransformRoundRect(vh.vClipCard, ResourceUtil.getDimensionByAttr(mFragmentActivity, R.attr.dimen_radius_small));
        vh.vDirectView.setNestedScrollingEnabled(true);
        // The timeline is given the nested-scrolling view, presumably so it can coordinate its
        // drag with that scroll view.
        vh.vTimeLine.setDirectScrollView(vh.vDirectView);
    }

    boolean isDark = false;
    public void setIsDark(boolean isDark) {
        this.isDark = isDark;
    }
}
