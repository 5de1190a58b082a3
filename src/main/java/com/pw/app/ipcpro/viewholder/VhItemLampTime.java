/*
 * Caches the row, an extra section, and separate start-time and end-time texts of one lamp
 * schedule item. Each is found once by id in the constructor.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemLampTime extends BaseViewHolder {
    public LinearLayout vAll;
    public LinearLayout vExtra;
    /**
     * Two separate text views, so a start and an end time are bound independently.
     */
    public AppCompatTextView vStartTime;
    public AppCompatTextView vEndTime;

    public VhItemLampTime(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vExtra = itemView.findViewById(R.id.vExtra);
        vStartTime = itemView.findViewById(R.id.vStartTime);
        vEndTime = itemView.findViewById(R.id.vEndTime);
    }
}
