/*
 * Holds one row of an alarm time list for a BaseViewHolder-based adapter. It binds the row
 * container, start and end time labels, an alarm count label and an arrow image.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAlarmTime extends BaseViewHolder {

    public LinearLayout vAll;
    public AppCompatTextView vStartTime;
    public AppCompatTextView vEndTime;
    public AppCompatTextView vAlarmCount;
    public AppCompatImageView vArrow;

    public VhItemAlarmTime(View v) {
        // Java requires super(v) to be the first statement, and BaseViewHolder keeps v as the
        // row's item view.
        super(v);
        vAll = v.findViewById(R.id.vAll);
        vStartTime = v.findViewById(R.id.vStartTime);
        vEndTime = v.findViewById(R.id.vEndTime);
        vAlarmCount = v.findViewById(R.id.vAlarmCount);
        vArrow = v.findViewById(R.id.vArrow);
    }
}
