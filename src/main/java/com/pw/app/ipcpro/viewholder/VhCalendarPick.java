package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.Button;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.widget.ClipViewGroup;
import com.pw.sdk.android.ext.widget.CustomCalendarView;

/**
 * Resolves a ClipViewGroup, a CustomCalendarView and a Button from a caller-inflated root of the
 * layout named by LAYOUT_RES. It keeps them as public fields.
 */
public class VhCalendarPick {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_calendar_pick;
    public ClipViewGroup vClip;
    public CustomCalendarView vCalendarPicker;
    public Button vCancel;

    /**
     * Each field's declared type must match the view class at that id. Otherwise the generic
     * lookup throws ClassCastException on assignment.
     */
    public VhCalendarPick(View v) {
        vClip = v.findViewById(R.id.vClip);
        vCalendarPicker = v.findViewById(R.id.vCalendarPicker);
        vCancel = v.findViewById(R.id.vCancel);
    }
}
