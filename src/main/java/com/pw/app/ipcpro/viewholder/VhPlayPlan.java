/*
 * Holds a FrameLayout and a RecyclerView found by id under a root view, so page code can fill the
 * frame and configure the list without searching the tree again.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;

public class VhPlayPlan {
    public static int LAYOUT_RES = R.layout.layout_page_play_plan;

    public FrameLayout vScene360;
    public RecyclerView vPlanPoint;

    public VhPlayPlan(View vRoot) {
        vScene360 = (FrameLayout) vRoot.findViewById(R.id.vScene360);
        vPlanPoint = (RecyclerView) vRoot.findViewById(R.id.vPlanPoint);
    }
}
