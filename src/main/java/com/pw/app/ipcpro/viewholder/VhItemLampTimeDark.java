/*
 * Makes the same four lookups, under the same ids and types, as VhItemLampTime. Any difference
 * between the two comes only from the layout used.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemLampTimeDark extends BaseViewHolder {
    public LinearLayout vAll;
    public LinearLayout vExtra;
    /**
     * Null if the layout passed in has no vStartTime.
     */
    public AppCompatTextView vStartTime;
    public AppCompatTextView vEndTime;

    public VhItemLampTimeDark(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vExtra = itemView.findViewById(R.id.vExtra);
        vStartTime = itemView.findViewById(R.id.vStartTime);
        vEndTime = itemView.findViewById(R.id.vEndTime);
    }
}
