/*
 * Holds the calendar-pick dialog's views: a ClipViewGroup wrapper, the CustomCalendarView picker
 * and a cancel button, each looked up once from the inflated root for callers to configure.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.widget.ClipViewGroup;
import com.pw.sdk.android.ext.widget.CustomCalendarView;

public class VhDialogCalendarPick {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_calendar_pick;

    public ClipViewGroup vClip;
    public CustomCalendarView vCalendarPicker;
    public AppCompatTextView vCancel;

    /**
     * The view must be inflated from LAYOUT_RES; findViewById returns null for any id it lacks.
     */
    public VhDialogCalendarPick(View view) {
        vClip = view.findViewById(R.id.vClip);
        vCalendarPicker = view.findViewById(R.id.vCalendarPicker);
        vCancel = view.findViewById(R.id.vCancel);
    }
}
