/*
 * Holds two NumberPickers and the cancel and confirm actions of the time picker dialog, looked up
 * in a view inflated from LAYOUT_RES.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogTimePicker {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_time_picker;

    public NumberPicker vHour;
    public NumberPicker vMinute;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Only finds the pickers; any range, formatter or value they need is set by the code that uses
     * this holder.
     */
    public VhDialogTimePicker(View inflate) {
        vHour = inflate.findViewById(R.id.vHour);
        vMinute = inflate.findViewById(R.id.vMinute);
        vCancel = inflate.findViewById(R.id.vCancel);
        vConfirm = inflate.findViewById(R.id.vConfirm);
    }
}
