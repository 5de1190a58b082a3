/*
 * Holds the views of the alarm store-way selection dialog: a title, a height-capped list of
 * choices and a cancel button, each looked up once from the inflated root.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.rv.RecycleViewMaxHeight;
import com.pw.sdk.android.ext.R;

public class VhDialogAlarmStoreWaySelect {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_alarm_store_way_select;

    public AppCompatTextView vTitle;
    public RecycleViewMaxHeight vList;
    public AppCompatTextView vCancel;

    /**
     * Expects a view inflated from LAYOUT_RES; ids absent from it leave fields null.
     */
    public VhDialogAlarmStoreWaySelect(View view) {
        vTitle = view.findViewById(R.id.vTitle);
        vList = view.findViewById(R.id.vList);
        vCancel = view.findViewById(R.id.vCancel);
    }
}
