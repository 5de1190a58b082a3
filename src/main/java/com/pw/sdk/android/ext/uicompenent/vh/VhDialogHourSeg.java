/*
 * Holds the hour-segment dialog's views: two NumberPickers for hour and minute plus cancel and
 * confirm buttons, each looked up once from the inflated root.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogHourSeg {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_hour_seg;

    /**
     * No range is set here, so callers must give both pickers their minimum and maximum values
     * before showing them.
     */
    public NumberPicker vHour;
    public NumberPicker vMinute;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    public VhDialogHourSeg(View view) {
        vHour = view.findViewById(R.id.vHour);
        vMinute = view.findViewById(R.id.vMinute);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
