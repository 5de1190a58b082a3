/*
 * Caches the views of one plan row: its container, name and time texts, a delete container and an
 * icon. Each is found once by id in the constructor.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemPlan extends BaseViewHolder {
    public LinearLayout vPlan;
    public AppCompatTextView vPlanName;
    public AppCompatTextView vPlanTime;
    /**
     * A LinearLayout rather than the icon, so a handler bound to vDelPlan covers its whole
     * container.
     */
    public LinearLayout vDelPlan;
    public AppCompatImageView vIcon;

    public VhItemPlan(View itemView) {
        super(itemView);

        vPlan = itemView.findViewById(R.id.vPlan);
        vPlanName = itemView.findViewById(R.id.vPlanName);
        vPlanTime = itemView.findViewById(R.id.vPlanTime);
        vDelPlan = itemView.findViewById(R.id.vDelPlan);
        vIcon = itemView.findViewById(R.id.vIcon);
    }
}
