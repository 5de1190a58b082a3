/*
 * A calendar dialog for picking the date used by the alarm data repository. onViewCreated fills in
 * the weekday labels, preselects the date stored in DataRepoAlarm and routes arrow taps to month
 * changes. Tapping a day closes the dialog, writes that day's time in milliseconds back to the
 * repository and asks it to refresh, so the repository is both the source and the destination of
 * the selection.
 */
package com.pw.app.ipcpro.component.common;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogDateSelect;
import com.pw.sdk.android.ext.widget.CustomCalendarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DialogDateSelect extends BaseDialogFragment {
    private VhDialogDateSelect vh;

    public static DialogDateSelect getInstance() {
        DialogDateSelect instance = new DialogDateSelect();
        return instance;
    }


    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_date_select;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogViewSettingRound dialogViewSetting = new DialogViewSettingRound();
        this.setDialogViewSetting(dialogViewSetting);
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The view holder is dropped on dismiss so it no longer holds the old views; onViewCreated
        // builds a new one.
        vh = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogDateSelect(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogDateSelect.this.dismissAllowingStateLoss();
            }
        });
        Resources resources = getResources();
        // Labels are added in Sunday-to-Saturday order.
        List<String> week = new ArrayList<>();
        week.add(resources.getString(R.string.str_sunday));
        week.add(resources.getString(R.string.str_monday));
        week.add(resources.getString(R.string.str_tuesday));
        week.add(resources.getString(R.string.str_wednesday));
        week.add(resources.getString(R.string.str_thursday));
        week.add(resources.getString(R.string.str_friday));
        week.add(resources.getString(R.string.str_saturday));
        vh.vCalendarView.setWeekStr(week);

        Calendar instance = Calendar.getInstance();

        // The stored alarm date is read as epoch milliseconds, so the calendar opens on the
        // previously chosen day.
        instance.setTimeInMillis(DataRepoAlarm.getInstance().getSelectAlarmDate());
        vh.vCalendarView.setSelectDay(instance);
        vh.vCalendarView.setOnClickListener(new CustomCalendarView.onClickListener() {

            @Override
            public void onLeftRowClick() {
                // The left arrow moves back one month and the right arrow forward one, by passing
                // -1 or 1 to monthChange.
                vh.vCalendarView.monthChange(-1);
            }

            @Override
            public void onRightRowClick() {
                vh.vCalendarView.monthChange(1);
            }

            // Title and weekday taps do nothing.
            @Override
            public void onTitleClick(Calendar select_day) {

            }

            @Override
            public void onWeekClick(int position, String week_str) {

            }

            @Override
            public void onDayClick(Calendar select_day) {
                // The dialog closes before the new date is stored and refresh(0) is called on the
                // repository.
                close();
                DataRepoAlarm.getInstance().setAlarmDate(select_day.getTimeInMillis());
                DataRepoAlarm.getInstance().refresh(0);

            }
        });

    }
}
