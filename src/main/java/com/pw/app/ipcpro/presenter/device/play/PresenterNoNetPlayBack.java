/*
 * Drives the playback screen for a device reached without network, keeping a timeline view, time
 * and date labels and a date-picker card in step with the alarm index and the playback workflow.
 * Alarm live data (workflow state, TF index, invalid-index events) and the view model's stream
 * time flow into the view. User drags on the timeline stop playback and post a delayed load to a
 * Handler, which restarts playback at the chosen time or refreshes the index for another day. A
 * three-value move state stops stream time from moving the timeline while the user holds it or a
 * load is pending. The Handler is only created on the fragment's create event, and timeline
 * callbacks skip scheduling while it is null.
 */
package com.pw.app.ipcpro.presenter.device.play;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import app.livedata.NonNullObserver;
import app.date.CalendarUtils;
import app.date.DateFormatter;
import app.date.SameDayChecker;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.setting.cloud.CalendarDialogFragment;
import com.pw.app.ipcpro.viewholder.VhNoNetPlayBack;
import com.pw.app.ipcpro.viewmodel.device.play.VmNoNetPlay;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.AlarmIndexUtil;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceNoNet;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.ViewPlayBackTimeLine;
import com.pw.sdk.android.ext.workflow.WorkFlowAlarm;
import com.pw.sdk.android.ext.workflow.WorkFlowBase;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModAlarmIndex;

import java.util.Calendar;

/**
 * Presenter binding VhNoNetPlayBack views to VmNoNetPlay and the shared DataRepoAlarm /
 * DataRepoPlay singletons; vh must be set before initDataEvent and initViewEvent run, since every
 * callback dereferences it.
 */
public class PresenterNoNetPlayBack extends PresenterAndroidBase {
    VhNoNetPlayBack vh;
    VmNoNetPlay vm;

    /**
     * Timeline move states: MOVEABLE lets stream time drive the timeline, DOWN means the user is
     * touching it, WAIT means a time change was made and a load message may still be pending.
     */
    private static final int STATE_TIMELINE_MOVEABLE = 0;
    private static final int STATE_TIMELINE_DOWN = 1;
    private static final int STATE_TIMELINE_WAIT = 2;
    int isTimeLineMoveState = STATE_TIMELINE_MOVEABLE;
    boolean isDark = false;

    @Override
    public void initData(FragmentActivity fragmentActivity) {
        // The view model is scoped to the activity, so any presenter asking the same activity gets
        // this same instance.
        vm = new ViewModelProvider(fragmentActivity).get(VmNoNetPlay.class);
    }

    @Override
    public void initData(Fragment fragment) {
        // Uses mFragmentActivity rather than the fragment, so the view model stays activity-scoped
        // just like the activity overload.
        vm = new ViewModelProvider(mFragmentActivity).get(VmNoNetPlay.class);
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        // Reacts to the playback alarm workflow: state 0 places the timeline and labels at the
        // playback date, state 1 shows the loading overlay.
        DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.observe(lifecycleOwner, new Observer<WorkFlowAlarm>() {
            @Override
            public void onChanged(WorkFlowAlarm workFlowAlarm) {
                int selectDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                if (workFlowAlarm == null) {
                    return;
                }
                int currentState = workFlowAlarm.getCurrentState();
                if (currentState == 0) {
                    vh.vInfoLayout.setVisibility(View.GONE);
                    WorkFlowBase wfPlay = DataRepoPlay.getInstance().getWorkFlowPlay();
                    // The TF index is only consulted while the play workflow is in state 10;
                    // otherwise currentIndex stays null.
                    PwModAlarmIndex currentIndex = null;
                    if (wfPlay != null && wfPlay.getCurrentState() == 10) {
                        currentIndex = DataRepoAlarm.getInstance().getTfIndex();
                    }
                    long lastAlarmTime = AlarmIndexUtil.getLastAlarmTime(currentIndex);
                    long playbackAlarmDate = workFlowAlarm.getPlaybackAlarmDate();
                    // Clamps a playback date past the last recorded alarm and restarts playback
                    // there, e.g. last alarm 14:00 and requested 15:30 gives 14:00; a last alarm
                    // time of 0 or less never clamps.
                    if (lastAlarmTime > 0 && playbackAlarmDate > lastAlarmTime) {
                        playbackAlarmDate = lastAlarmTime;
                        PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                        workFlowAlarm.setPlaybackAlarmDate(playbackAlarmDate);
                        DataRepoPlay.getInstance().changePlaybackTime(playbackAlarmDate);
                        DataRepoPlay.getInstance().noNetStart(device.getMac());
                    }
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeInMillis(playbackAlarmDate);

                    vh.vTimeLine.setShowDay(calendar);
                    vh.vTimeLine.setCurrentTime(playbackAlarmDate);
                    vh.vCurrentTime.setText(DateFormatter.formatDateTimeMedium(playbackAlarmDate));
                    String str = DateFormatter.formatDateMedium(playbackAlarmDate);
                    vh.vCurrentDate.setText(str);
                } else if (currentState == 1) {
                    vh.vInfoLayout.setVisibility(View.VISIBLE);
                    vh.vInfoText.setText(R.string.str_loading);
                }
            }
        });
        // The TF alarm index supplies the recorded segments drawn on the timeline; a null index
        // empties it.
        DataRepoAlarm.getInstance().liveDataTfPwModAlarmIndex.observe(lifecycleOwner, new Observer<PwModAlarmIndex>() {
            @Override
            public void onChanged(PwModAlarmIndex pwModAlarmIndex) {
                if (pwModAlarmIndex == null) {
                    vh.vTimeLine.clearIndexData();
                } else {
                    vh.vTimeLine.setIndexData(pwModAlarmIndex);
                }
            }
        });

        // Filters stream time before it reaches the timeline: null, zero or negative values, any
        // value while the user holds the timeline or a load is pending, and times whose compact
        // text begins with 1970 are all dropped.
        vm.currentStreamTimeEvent().observe(lifecycleOwner, new Observer<Long>() {
            @Override
            public void onChanged(Long aLong) {
                if (aLong == null) {
                    return;
                }
                if (aLong <= 0) {
                    return;
                }
                if (isTimeLineMoveState != STATE_TIMELINE_MOVEABLE) {
                    return;
                }
                String formatDate = DateFormatter.formatDateTimeCompact(aLong);
                if (formatDate.startsWith("1970")) {
                    return;
                }
                vm.liveDataTimelineTime.setValue(aLong);
            }
        });

        // Single sink for timeline position, fed both by filtered stream time and by onTimeMove
        // drags, so the timeline and time label always show the same value.
        vm.liveDataTimelineTime.observe(lifecycleOwner, new NonNullObserver<Long>() {
            @Override
            public void onChangeWithCheck(Long aLong) {
                vh.vTimeLine.setCurrentTime(aLong);

                vh.vCurrentTime.setText(DateFormatter.formatDateTimeMedium(aLong));
            }
        });
        // Shows the "no file at this position" toast at most once per calendar day; a later event
        // on the same day is only logged and remembered.
        DataRepoAlarm.getInstance().liveDataInvalidAlermIndex.observe(lifecycleOwner, new NonNullObserver<DataRepoAlarm.InvalidIndexInfo>() {
            private DataRepoAlarm.InvalidIndexInfo lastInvalidIndexInfo = new DataRepoAlarm.InvalidIndexInfo();

            @Override
            public void onChangeWithCheck(DataRepoAlarm.InvalidIndexInfo invalidIndexInfo) {
                if (SameDayChecker.isSameDay(invalidIndexInfo.getTime(), lastInvalidIndexInfo.getTime())) {
                    AppLog.logInfo("onChangeWithCheck: isSameDate()");
                    lastInvalidIndexInfo = invalidIndexInfo;
                    return;
                }
                lastInvalidIndexInfo = invalidIndexInfo;
                ToastUtil.show(mFragmentActivity, ResourceUtil.getString(mFragmentActivity, R.string.str_the_current_position_does_not_play_back_the_file));
                // Posting the cleared info re-enters this observer with the same time, which the
                // same-day check then swallows, so no second toast appears.
                DataRepoAlarm.getInstance().liveDataInvalidAlermIndex.setValue(new DataRepoAlarm.InvalidIndexInfo(false, invalidIndexInfo.getTime()));
            }
        });
    }

    /**
     * Day shown when the user pressed the timeline; the load handler compares the target time
     * against it to choose between restarting playback and refreshing the index.
     */
    Calendar timelineDownCalendar;

    @Override
    public void initViewEvent() {
        vh.vTimeLine.setOnTimeLineEvent(new ViewPlayBackTimeLine.OnTimeLineEvent() {
            @Override
            public void onOpeDown() {
                // A press while a load is pending keeps the earlier snapshot, so the day
                // comparison is still against the day shown before the first drag.
                if (isTimeLineMoveState != STATE_TIMELINE_WAIT) {
                    timelineDownCalendar = (Calendar) vh.vTimeLine.getShowDay().clone();
                    AppLog.logFormat("[Timeline]onOpeDown time=%s", DateFormatter.formatDateTimeMedium(timelineDownCalendar.getTimeInMillis()));
                }
                isTimeLineMoveState = STATE_TIMELINE_DOWN;
            }

            @Override
            public void onTimeChangeInDay(long time) {
                // A release inside the shown day stops playback, clears the device media cache and
                // reschedules the load 500 ms out; removing earlier messages first means only the
                // last change in a quick series loads.
                ThreadExeUtil.execGlobal("TimelineChange", new Runnable() {
                    @Override
                    public void run() {
                        isTimeLineMoveState = STATE_TIMELINE_WAIT;
                        vm.liveDataNeedResetZoom.setValue(true);
                        DataRepoPlay.getInstance().stopPlayBack();
                        PwSdk.PwModuleMedia.clearMediaCache(DataRepoPlay.getInstance().getSelectDeviceId());
                        if (handlerTimeLine != null) {
                            handlerTimeLine.removeMessages(MSG_LOAD);
                            Message message = handlerTimeLine.obtainMessage(MSG_LOAD, time);
                            handlerTimeLine.sendMessageDelayed(message, 500);
                        }
                    }
                });
            }

            @Override
            public void onTimeChangeOutDay(long time) {
                AppLog.logFormat("[Timeline]onTimeChangeOutDay time=%s", DateFormatter.formatDateTimeMedium(time));
                // Leaving the shown day invalidates its drawn segments at once; the load is
                // scheduled after only 10 ms because the index for the new day must be fetched
                // anyway.
                vh.vTimeLine.clearIndexData();
                ThreadExeUtil.execGlobal("TimelineChange", new Runnable() {
                    @Override
                    public void run() {
                        isTimeLineMoveState = STATE_TIMELINE_WAIT;
                        vm.liveDataNeedResetZoom.setValue(true);
                        DataRepoPlay.getInstance().stopPlayBack();
                        PwSdk.PwModuleMedia.clearMediaCache(DataRepoPlay.getInstance().getSelectDeviceId());
                        if (handlerTimeLine != null) {
                            handlerTimeLine.removeMessages(MSG_LOAD);
                            Message message = handlerTimeLine.obtainMessage(MSG_LOAD, time);
                            handlerTimeLine.sendMessageDelayed(message, 10);
                        }
                    }
                });

            }

            @Override
            public void onTimeMove(long time) {
                // Drag movement only updates the displayed time; nothing is loaded until a
                // time-change callback fires.
                vm.liveDataTimelineTime.setValue(time);
            }

            @Override
            public void onOpeCancel() {
                // A cancelled touch returns to WAIT if a load is still queued, so stream time
                // cannot overwrite the chosen position, and to MOVEABLE otherwise.
                if (isTimeLineMoveState == STATE_TIMELINE_DOWN) {
                    isTimeLineMoveState = handlerTimeLine != null && handlerTimeLine.hasMessages(MSG_LOAD) ? STATE_TIMELINE_WAIT : STATE_TIMELINE_MOVEABLE;
                }
            }
        });

        vh.vClipCard.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The dialog opens on the current playback alarm date; with no workflow yet there
                // is nothing to anchor it and the click is ignored.
                WorkFlowAlarm workFlowAlarm = DataRepoAlarm.getInstance().liveDataPlaybackWorkFlowAlarm.getValue();
                if (workFlowAlarm == null) {
                    return;
                }
                long time = workFlowAlarm.getPlaybackAlarmDate();
                Calendar nowCalendar = Calendar.getInstance();
                nowCalendar.setTimeInMillis(time);
                CalendarDialogFragment calendarDialogFragment = CalendarDialogFragment.newInstance(nowCalendar);
                calendarDialogFragment.setOnDateChange(new CalendarDialogFragment.IOnDateChange() {
                    @Override
                    public void onDateChange(int version, Calendar calendar) {
                        int selectDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                        PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                        // Order matters: stop the current stream, set and refresh the alarm date,
                        // then move the playback time before restarting on the device's MAC.
                        DataRepoPlay.getInstance().stop();
                        DataRepoAlarm.getInstance().setPlayAlarmDate(calendar.getTimeInMillis());
                        DataRepoAlarm.getInstance().refresh(1);
                        DataRepoPlay.getInstance().changePlaybackTime(calendar.getTimeInMillis());
                        DataRepoPlay.getInstance().noNetStart(device.getMac());
                    }
                });
                calendarDialogFragment.show(mFragmentActivity.getSupportFragmentManager(), "calendar");
            }
        });

    }

    /**
     * Message code for a pending timeline load; msg.obj carries the target time as a boxed Long.
     */
    private final int MSG_LOAD = 0;
    private Handler handlerTimeLine;

    @Override
    public void onBeforeInit() {
        // Registers lifecycle work on the fragment so the initial index refresh and the load
        // Handler start on its create event and pending loads are dropped on destroy.
        mFragment.getLifecycle().addObserver(
                new LifecycleEventObserverBase() {
                    @Override
                    public void onCreate() {
                        super.onCreate();
                        ThreadExeUtil.execGlobal("RefreshPlayback", new Runnable() {
                            @Override
                            public void run() {
                                int selectDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                                // First use sets up the alarm context for the selected device
                                // starting 100000 ms (100 s) before now; later uses only switch
                                // the device.
                                if (!DataRepoAlarm.getInstance().isInited()) {
                                    DataRepoAlarm.getInstance().initAlarmContext(selectDeviceId, System.currentTimeMillis() - 100000, false);
                                } else {
                                    DataRepoAlarm.getInstance().setPlayAlarmDevice(selectDeviceId);
                                }
                                // Any failure reading the workflow's alarm date, such as no play
                                // workflow, leaves playTime at 0 and falls back to the default
                                // refresh.
                                long playTime = 0;
                                try {
                                    playTime = DataRepoPlay.getInstance().getWorkFlowPlay().getAlarmDate();
                                    if (playTime > 0) {
                                        vm.setCurrentStreamTime(playTime, true);
                                    }
                                } catch (Exception e) {

                                }
                                DataRepoPlay.getInstance().getmWorkFlowPlayTab().setTfIndexFileLoadStatus(2);
                                // Refreshes the index around the current playback time when one is
                                // known, so the timeline opens on that day.
                                if (playTime > 0) {
                                    DataRepoAlarm.getInstance().refresh(playTime, 1);
                                } else {
                                    DataRepoAlarm.getInstance().refresh(1);
                                }
                                AppLog.logDebug("Playback, finalTime = " + CalendarUtils.formatDateTimeFromMillis2(playTime));
                                long finalTime = playTime;
                                // The timeline view must be touched on the UI thread, so the day
                                // setup is posted back from the background task.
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
                        // Handler built without a Looper argument, so it runs its callback on the
                        // thread that delivers onCreate.
                        handlerTimeLine = new Handler(new Handler.Callback() {
                            @Override
                            public boolean handleMessage(Message msg) {
                                // Loads arriving after the activity is finishing or destroyed are
                                // dropped.
                                if (mFragmentActivity.isFinishing() || mFragmentActivity.isDestroyed()) {
                                    // mFragmentActivity finished
                                } else {
                                    // If the user pressed the timeline again before the delay
                                    // elapsed, this load is abandoned; the next time change
                                    // schedules a new one.
                                    if (isTimeLineMoveState == STATE_TIMELINE_DOWN) {
                                        return false;
                                    }
                                    if (isTimeLineMoveState == STATE_TIMELINE_WAIT) {
                                        isTimeLineMoveState = STATE_TIMELINE_MOVEABLE;
                                    }
                                    long finalPlayTime = (long) msg.obj;
                                    long now = System.currentTimeMillis();
                                    // Target times in the future are cut to now, e.g. a drag to
                                    // 23:00 made at 15:00 starts playback at 15:00.
                                    if (finalPlayTime >= now) {
                                        finalPlayTime = now;
                                    }

                                    long finalPlayTime1 = finalPlayTime;
                                    ThreadExeUtil.execGlobal("TimelineChange", new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLog.logFormat("start play back,time=%s", CalendarUtils.formatDateTimeFromMillis2(finalPlayTime1));
                                            Calendar now = Calendar.getInstance();
                                            now.setTimeInMillis(finalPlayTime1);
                                            // Same day as the press: restart playback at the new
                                            // time; different day: only refresh the alarm index
                                            // for that day, whose workflow update then drives
                                            // playback.
                                            if (CalendarUtils.isSameDay(now, timelineDownCalendar)) {
                                                int selectDeviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                                                PwDevice device = DataRepoDeviceNoNet.getInstance().currentModelNoNetDevice.getValue();
                                                DataRepoPlay.getInstance().changePlaybackTime(finalPlayTime1);
                                                DataRepoPlay.getInstance().noNetStart(device.getMac());
                                            } else {
                                                AppLog.logInfo("timeline not same day");
                                                DataRepoAlarm.getInstance().refresh(finalPlayTime1, 1);
                                            }
                                        }
                                    });


                                }
                                return false;
                            }
                        });
                    }

                    @Override
                    public void onDestroy() {
                        super.onDestroy();
                        // Drops any queued load so it cannot fire against a destroyed fragment.
                        if (handlerTimeLine != null) {
                            handlerTimeLine.removeCallbacksAndMessages(null);
                        }
                    }
                }
        );
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // Rounds the date card's corners and links the timeline to the nested scroll view so both
        // can coordinate scrolling.
        ViewClipUtil.setCornerRadius(vh.vClipCard, ResourceUtil.getDimenAttr(mFragmentActivity, R.attr.dimen_radius_small));
        vh.vDirectView.setNestedScrollingEnabled(true);
        vh.vTimeLine.setDirectScrollView(vh.vDirectView);
    }

    public void setIsDark(boolean dark) {
        isDark = dark;

    }
}
