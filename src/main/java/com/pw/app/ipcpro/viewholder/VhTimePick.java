/*
 * Holds the time-pick layout's clip container, picker and cancel and OK buttons, found by id in a
 * parent inflated from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.Button;
import android.widget.TimePicker;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.ClipViewGroup;

public class VhTimePick {
    public static int LAYOUT_RES = R.layout.layout_time_pick;

    public ClipViewGroup vClip;
    /**
     * Its hour mode and starting time are left as the layout and system give them; nothing is set
     * here.
     */
    public TimePicker vTimePicker;
    public Button vCancel;
    public Button vOk;

    public VhTimePick(View parent) {
        this.vClip = parent.findViewById(R.id.vClip);
        this.vTimePicker = parent.findViewById(R.id.vTimePicker);
        this.vCancel = parent.findViewById(R.id.vCancel);
        this.vOk = parent.findViewById(R.id.vOk);
    }
}
