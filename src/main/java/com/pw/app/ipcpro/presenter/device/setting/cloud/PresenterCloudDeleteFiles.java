/*
 * Drives a screen for deleting one device's cloud recordings within a single day. The user picks a
 * date, which defaults to the previous day, and a start and end time of day, which default to
 * 00:00 and 23:59. onInitView builds the two setting rows and fills the items tag map before
 * initDate and initTime write the labels, because every label setter finds its row through that
 * map. The single calendar field holds the chosen date and is also rewound and advanced by
 * calculateTime for each time value. After confirmation, delete() checks the cloud index on a
 * background thread, sends the delete request only when matching entries exist, and reports the
 * outcome on the UI thread.
 */
package com.pw.app.ipcpro.presenter.device.setting.cloud;

import android.view.View;
import android.view.ViewGroup.LayoutParams;

import androidx.fragment.app.FragmentTransaction;

import lib.common.util.click.ThrottleClickListener;
import app.date.CalendarUtils;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.DialogTimePicker;
import com.pw.app.ipcpro.component.common.adapter.AdapterSetting;
import com.pw.app.ipcpro.component.device.setting.cloud.CalendarDialogFragment;
import com.pw.app.ipcpro.viewholder.VhCloudDeleteFiles;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSelectDate;
import com.pw.app.ipcpro.viewholder.VhItemAppSettingSelectTime;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.AlarmIndexUtil;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.model.base.item.ModelAppSetting;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.param.device.ParamCloudDeleteTime;
import com.un.componentax.widget.SettingList;

import java.util.Calendar;
import java.util.Map;

/**
 * Receives the date picked in CalendarDialogFragment through onDateChange, because
 * showDateSelector registers this presenter as the listener.
 */
public class PresenterCloudDeleteFiles extends PresenterAndroidBase
        implements CalendarDialogFragment.IOnDateChange {
    /**
     * Private final String fields with constant initializers are constant variables, so
     * onTimeChange can use them as switch case labels; they route a time-picker result to the
     * start or end value.
     */
    private final String SELECT_START_TIME_TAG = "start";
    private final String SELECT_END_TIME_TAG = "end";

    private VhCloudDeleteFiles vh;
    private Map<String, Object> items;
    /**
     * Holds the selected date; its time fields are scratch space overwritten by calculateTime, so
     * read the date parts before relying on any time part.
     */
    private Calendar calendar;
    private String date;
    /**
     * Seconds since midnight of the chosen start and end times; the picker only yields whole
     * minutes, so both are multiples of 60.
     */
    private int startTimeSeconds, endTimeSeconds;


    /**
     * Rewinds calendar to midnight of its current date, then adds the offset, so for example 86340
     * s gives 23:59:00 on the same day. Offsets below 86400 leave the date unchanged, and
     * timeSeconds * 1000 stays within int range for them (86340 * 1000 = 86,340,000).
     */
    private void calculateTime(int timeSeconds) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        CalendarUtils.addMillis(calendar, timeSeconds * 1000);
    }

    private void delete() {
        // The modal progress dialog is shown here on the caller thread and closed inside each UI
        // callback below, on both the no-index path and the result path.
        DialogProgressModal.getInstance()
                .show(mFragmentActivity);
        ThreadExeUtil.execGlobal("deleteCloudFile", new Runnable() {
            @Override
            public void run() {
                int nDeviceId = DataRepoDeviceSetting.getInstance()
                        .getDeviceId();
                ParamCloudDeleteTime param = new ParamCloudDeleteTime();
                // Date parts are read before calculateTime runs; with offsets under one day the
                // date would be the same either way.
                param.setYear(calendar.get(Calendar.YEAR));
                param.setMonth(calendar.get(Calendar.MONTH)+1);
                param.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                calculateTime(startTimeSeconds);
                // Holds the millis of the chosen date at the start time; it equals that date's
                // midnight only when startTimeSeconds is 0.
                long selectDateZeroTimeMillis = calendar.getTimeInMillis();

                param.setStartHour(calendar.get(Calendar.HOUR_OF_DAY));
                param.setStartMinute(calendar.get(Calendar.MINUTE));
                param.setStartSecond(calendar.get(Calendar.SECOND));

                calculateTime(endTimeSeconds);
                // endSecond is always 0 here, since times come from whole minutes, so for any end
                // other than 23:59 the range stops at the start of the chosen minute.
                int endHour = calendar.get(Calendar.HOUR_OF_DAY);
                int endMinute = calendar.get(Calendar.MINUTE);
                int endSecond = calendar.get(Calendar.SECOND);
                // 删除云录像的时候，如果结束时间选择 23:59，则秒数设置为 59
                if ( endHour == 23 &&
                        endMinute == 59 ) {
                    endSecond = 59;
                }
                param.setEndHour(endHour);
                param.setEndMinute(endMinute);
                param.setEndSecond(endSecond);
                // 如果没有索引的话，则不需要向设备发送删除命令
                // 如果有的话，则直接发送删除命令
                boolean checkHaveCloudIndex = AlarmIndexUtil.checkHaveCloudIndex(
                        nDeviceId,
                        selectDateZeroTimeMillis,
                        param);
                // Returning early skips the device request entirely; the UI runnable must still
                // close the progress dialog, or it would stay on screen.
                if (!checkHaveCloudIndex) {
                    mFragmentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DialogProgressModal.getInstance()
                                    .close();
                            ToastUtil.show(
                                    mFragmentActivity,
                                    R.string.str_cloud_no_index_find);
                        }
                    });
                    return;
                }
                // The blocking SDK call runs on this worker thread; result is effectively final,
                // so the UI runnable below can capture it.
                boolean result = PwSdk.PwModuleDevice.deleteCloudFile(nDeviceId, param);
                mFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogProgressModal.getInstance()
                                .close();
                        if (result) {
                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                            // 如果删除成功的话，这里发出需要刷新索引的命令
                            DataRepoAlarm.getInstance()
                                    .liveDataNeedRefreshAlarm.postValue(true);
                        } else {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts from the current moment and steps back one day, so the default selection is
     * yesterday; this must run before initTime, which reuses calendar.
     */
    private void initDate() {
        calendar = Calendar.getInstance();
        CalendarUtils.subtractOneDay(calendar);
        String s = CalendarUtils.formatDateDash(calendar);

        setDate(s);
    }

    private void initTime() {
        startTimeSeconds = 0;
        // 86340 s is 23 h 59 min, the latest minute the picker can express, so together with the
        // 23:59:59 widening in delete() the default range covers the whole selected day.
        endTimeSeconds = 86340;

        // Each calculateTime call leaves calendar set to that time, so each label is formatted
        // right after its own call; calendar ends at 23:59 of the chosen date.
        calculateTime(startTimeSeconds);
        String timeStart = CalendarUtils.formatTimeHourMinute(calendar);
        calculateTime(endTimeSeconds);
        String timeEnd = CalendarUtils.formatTimeHourMinute(calendar);

        setStartTime(timeStart);
        setEndTime(timeEnd);
    }

    private void onDateClick(View v) {
        showDateSelector();
    }

    private void onTimeClick(View v) {
        // The clicked view's id picks which value to edit; any other id is ignored.
        switch (v.getId()) {
            case R.id.vSelectStartTime:
                showTimerPick(SELECT_START_TIME_TAG);
                break;
            case R.id.vSelectEndTime:
                showTimerPick(SELECT_END_TIME_TAG);
                break;
        }
    }

    /**
     * Looks up the date row by the tag stored in items under id_select_date, so onInitView must
     * have filled items first. The local vh shadows the field; the lookup line still uses the
     * field because the local is declared after it.
     */
    private void setDate(String date) {
        this.date = date;

        Object tag = items.get("id_select_date");
        View view = vh.vSettings.findViewWithTag(tag);
        VhItemAppSettingSelectDate vh = new VhItemAppSettingSelectDate(view);
        vh.vDate.setText(date);
    }

    /**
     * Start and end labels live in the same id_select_time row; each setter wraps that row in a
     * fresh view holder and changes only its own text.
     */
    private void setEndTime(String time) {
        Object tag = items.get("id_select_time");
        View view = vh.vSettings.findViewWithTag(tag);
        VhItemAppSettingSelectTime vh = new VhItemAppSettingSelectTime(view);
        vh.vEndTime.setText(time);
    }

    /**
     * Same lookup as setEndTime, writing the start label instead.
     */
    private void setStartTime(String time) {
        Object tag = items.get("id_select_time");
        View view = vh.vSettings.findViewWithTag(tag);
        VhItemAppSettingSelectTime vh = new VhItemAppSettingSelectTime(view);
        vh.vStartTime.setText(time);
    }

    private void showDateSelector() {
        // Opens the calendar on the currently selected date and registers this presenter, so the
        // choice comes back through onDateChange.
        CalendarDialogFragment dialog = CalendarDialogFragment.newInstance(calendar);
        dialog.setTodayLimit();
        dialog.setOnDateChange(this);
        FragmentTransaction trans = mFragmentActivity.getSupportFragmentManager()
                .beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        dialog.show(trans, "date");
    }

    private void showTimerPick(final String tag) {
        DialogTimePicker.newInstance()
                .setOnResult(new OnIntArrayResult() {
                    @Override
                    public void onResult(int[] ret) {
                        // The picker result is read as [hour, minute]; for example [8, 30] gives 8
                        // * 3600 + 30 * 60 = 30600 s. A null or differently sized array is dropped
                        // with no change.
                        if (ret != null && ret.length == 2) {
                            int timeSeconds = ret[0] * 3600 + ret[1] * 60;
                            onTimeChange(tag, timeSeconds);
                        }
                    }
                })
                .show(mFragmentActivity);
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
        // Deletion needs a second tap on the confirm dialog; only its confirm listener calls
        // delete(), and the throttled listeners limit repeated taps.
        vh.vDelete.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogConfirmOrCancel.getInstance()
                        .setContentText(
                                mFragmentActivity
                                        .getResources()
                                        .getString(R.string.str_delete_cloud_confirm))
                        .setOnConfirmEvent(new ThrottleClickListener() {
                            @Override
                            public void onThrottleClick(View v) {
                                delete();
                            }
                        })
                        .show(mFragmentActivity);
            }
        });
    }

    @Override
    public void onDateChange(int day, Calendar calendar) {
        String s = CalendarUtils.formatDateDash(calendar);
        setDate(s);
    }

    @Override
    public void onInitView() {
        super.onInitView();

        SettingList.Builder builder = new SettingList.Builder();
        builder.setAdapter(new AdapterSetting(mFragmentActivity));

        ModelAppSetting modelAppSetting = new ModelAppSetting();
        // Both rows share the group deleteCloudFile; their ids id_select_date and id_select_time
        // become keys of items, which the label setters use to find each row.
        modelAppSetting.setGroupName("deleteCloudFile");
        modelAppSetting.setSettingName(mFragmentActivity.getString(R.string.str_date));
        modelAppSetting.setSettingType(10);
        modelAppSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateClick(v);
            }
        });
        builder.addItem("deleteCloudFile", "id_select_date", modelAppSetting);


        modelAppSetting = new ModelAppSetting();
        modelAppSetting.setGroupName("deleteCloudFile");
        modelAppSetting.setSettingName(mFragmentActivity.getString(R.string.str_time));
        modelAppSetting.setSettingType(11);
        modelAppSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTimeClick(v);
            }
        });
        builder.addItem("deleteCloudFile", "id_select_time", modelAppSetting);

        // items must be taken from the builder here, before initDate and initTime, because every
        // label setter reads it.
        items = builder.getItemTags();
        View root = builder.build(mFragmentActivity);
        vh.vSettings.addView(root, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        // initDate creates calendar and initTime depends on it, so this order is required.
        initDate();
        initTime();
    }

    /**
     * Stores the chosen seconds for delete() and refreshes the matching label; a tag matching
     * neither case changes nothing.
     */
    public void onTimeChange(String tag, int timeSeconds) {
        switch (tag) {
            case SELECT_START_TIME_TAG:
                startTimeSeconds = timeSeconds;
                calculateTime(timeSeconds);
                setStartTime(CalendarUtils.formatTimeHourMinute(calendar));
                break;
            case SELECT_END_TIME_TAG:
                this.endTimeSeconds = timeSeconds;
                calculateTime(timeSeconds);
                setEndTime(CalendarUtils.formatTimeHourMinute(calendar));
                break;
        }
    }
}
