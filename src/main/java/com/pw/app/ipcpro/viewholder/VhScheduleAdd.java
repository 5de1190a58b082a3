/*
 * Holds the schedule-add page's back button, title, container and confirm views, each found by id
 * in an already inflated parent; LAYOUT_RES names the layout that parent should come from.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhScheduleAdd {
    public static int LAYOUT_RES = R.layout.layout_page_schedule_add;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public LinearLayout vContainer;
    public AppCompatTextView vConfirm;

    public VhScheduleAdd(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vTitle = parent.findViewById(R.id.vTitle);
        this.vContainer = parent.findViewById(R.id.vContainer);
        this.vConfirm = parent.findViewById(R.id.vConfirm);
    }
}
