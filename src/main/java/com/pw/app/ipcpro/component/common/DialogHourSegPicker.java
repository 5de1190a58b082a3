/*
 * A dialog with two number pickers, both limited to 0 through 23, for choosing a pair of hour
 * values. setTime seeds the two pickers and setOnResult sets the listener. Both should be called
 * before the view exists, because the values are read only in onViewCreated. Confirm closes the
 * dialog and then reports the pair as a two-int array; cancel only dismisses.
 */
package com.pw.app.ipcpro.component.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.itf.OnIntArrayResult;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogHourSeg;

public class DialogHourSegPicker extends BaseDialogFragment {
    private VhDialogHourSeg vh;
    private OnIntArrayResult onResult;
    int hourNum;
    int hourNum2;

    public static DialogHourSegPicker newInstance() {

        DialogHourSegPicker dialog = new DialogHourSegPicker();
        return dialog;
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_hour_seg;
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

        vh = new VhDialogHourSeg(view);
        // Both pickers span 0 to 23, so setTime(8, 20) opens with the first picker on 8 and the
        // second on 20.
        vh.vHour.setMinValue(0);
        vh.vHour.setMaxValue(23);

        vh.vMinute.setMinValue(0);
        vh.vMinute.setMaxValue(23);

        vh.vHour.setValue(hourNum);
        vh.vMinute.setValue(hourNum2);


        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogHourSegPicker.this.dismissAllowingStateLoss();
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Dismissal happens before the callback, and the picker values are still read from
                // vh, which this class does not clear.
                DialogHourSegPicker.this.dismissAllowingStateLoss();

                if (onResult != null) {
                    // Index 0 holds the first picker's value and index 1 the second's; for
                    // example, [8, 20].
                    onResult.onResult(new int[]{vh.vHour.getValue(), vh.vMinute.getValue()});
                }
            }
        });
    }

    /**
     * Only the most recent listener is kept; setting one after confirm has been tapped has no
     * effect on that tap.
     */
    public DialogHourSegPicker setOnResult(OnIntArrayResult onResult) {
        this.onResult = onResult;
        return this;
    }

    public DialogHourSegPicker setTime(int hour, int minute) {
        this.hourNum = hour;
        this.hourNum2 = minute;

        return this;
    }

}
