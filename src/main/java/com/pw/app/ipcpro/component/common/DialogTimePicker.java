/*
 * A time picker dialog that returns an hour and a minute. setTime and setOnResult are chained
 * before showing. onViewCreated sets the ranges, seeds the pickers from the stored values and
 * wires the buttons. Confirm dismisses and then hands back [hour, minute]; cancel dismisses with
 * no callback.
 */
package com.pw.app.ipcpro.component.common;

import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.log.AppLog;
import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogTimePicker;

public class DialogTimePicker extends BaseDialogFragment {
    private VhDialogTimePicker vh;
    private OnIntArrayResult onResult;
    int hourNum;
    int minuteNum;

    public static DialogTimePicker newInstance() {

        DialogTimePicker dialog = new DialogTimePicker();
        return dialog;
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_time_picker;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogViewSettingRound dialogViewSetting = new DialogViewSettingRound();
        this.setDialogViewSetting(dialogViewSetting);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vh = new VhDialogTimePicker(view);
        // Hours run from 0 to 23 and minutes from 0 to 59, so setTime(7, 45) opens with the
        // pickers on 7 and 45.
        vh.vHour.setMinValue(0);
        vh.vHour.setMaxValue(23);

        vh.vMinute.setMinValue(0);
        vh.vMinute.setMaxValue(59);

        vh.vHour.setValue(hourNum);
        vh.vMinute.setValue(minuteNum);
        // Blocking descendant focus keeps the pickers' inner text fields from taking focus, so
        // values are changed by scrolling rather than typing.
        vh.vHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        vh.vMinute.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogTimePicker.this.dismissAllowingStateLoss();
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The dialog is dismissed before the values are read; this class never clears vh,
                // so the reads still work.
                DialogTimePicker.this.dismissAllowingStateLoss();

                // With no listener the confirm tap only dismisses; otherwise it logs the time and
                // sends a two-element array such as [7, 45].
                if (onResult != null) {
                    int hour = vh.vHour.getValue();
                    int minute = vh.vMinute.getValue();
                    AppLog.debug("onThrottleClick: %d:%d", hour, minute);

                    onResult.onResult(new int[]{hour, minute});
                }
            }
        });
    }

    public DialogTimePicker setOnResult(OnIntArrayResult onResult) {
        this.onResult = onResult;
        return this;
    }

    /**
     * Stored values take effect only when the view is next created, since onViewCreated is where
     * they are applied.
     */
    public DialogTimePicker setTime(int hour, int minute) {
        this.hourNum = hour;
        this.minuteNum = minute;
        return this;
    }

}
