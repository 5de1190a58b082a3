/*
 * Holds the date-select dialog's CustomCalendarView and cancel button, looked up once from the
 * inflated root so callers can set dates and listeners.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.widget.CustomCalendarView;

public class VhDialogDateSelect {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_date_select;

    public CustomCalendarView vCalendarView;
    public AppCompatTextView vCancel;

    /**
     * Use a view inflated from LAYOUT_RES; missing ids leave fields null.
     */
    public VhDialogDateSelect(View view) {
        vCalendarView = view.findViewById(R.id.vCalendarView);
        vCancel = view.findViewById(R.id.vCancel);
    }
}
