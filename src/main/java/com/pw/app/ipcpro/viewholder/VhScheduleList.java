/*
 * Holds the views of the schedule list page, each found by id in an already inflated parent built
 * from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;

public class VhScheduleList {
    public static int LAYOUT_RES = R.layout.layout_page_schedule_list;

    public LinearLayout vBack;
    public LinearLayout vLayoutEdit;
    public AppCompatTextView vEdit;
    /**
     * Nothing here sets an adapter, so the list stays empty until a caller supplies one.
     */
    public RecyclerView vScheduleList;
    public AppCompatTextView vAdd;

    public VhScheduleList(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vLayoutEdit = parent.findViewById(R.id.vLayoutEdit);
        this.vEdit = parent.findViewById(R.id.vEdit);
        this.vScheduleList = parent.findViewById(R.id.vScheduleList);
        this.vAdd = parent.findViewById(R.id.vAdd);
    }
}
