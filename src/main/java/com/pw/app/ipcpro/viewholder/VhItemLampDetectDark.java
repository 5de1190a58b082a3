/*
 * Makes the same four lookups, under the same ids and types, as VhItemLampDetect. The class adds
 * nothing of its own, so any difference between the two comes only from the layout it is given.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemLampDetectDark extends BaseViewHolder {
    public LinearLayout vAll;
    public LinearLayout vExtra;
    /**
     * Same time label as in VhItemLampDetect; null if the layout has no vSeekTime.
     */
    public AppCompatTextView vSeekTime;
    public SeekBar vSeekBar;

    public VhItemLampDetectDark(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vExtra = itemView.findViewById(R.id.vExtra);
        vSeekTime = itemView.findViewById(R.id.vSeekTime);
        vSeekBar = itemView.findViewById(R.id.vSeekBar);
    }
}
