/*
 * Holds the list and the cancel and confirm actions of the repeat dialog, looked up by id in a
 * view inflated from LAYOUT_RES.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pw.sdk.android.ext.R;

public class VhDialogScheduleRepeat {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_schedule_repeat;

    public RecyclerView vList;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Only looks the views up; the RecyclerView shows nothing until an adapter and a layout
     * manager are set on it elsewhere.
     */
    public VhDialogScheduleRepeat(View inflate) {
        vList = inflate.findViewById(R.id.vList);
        vCancel = inflate.findViewById(R.id.vCancel);
        vConfirm = inflate.findViewById(R.id.vConfirm);
    }
}
