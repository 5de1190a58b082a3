/*
 * Makes the same lookups, under the same ids and types, as VhItemLampOn. The class adds nothing of
 * its own, so any difference comes from the layout inflated for it.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemLampOnDark extends BaseViewHolder {
    public LinearLayout vAll;
    public LinearLayout vExtra;
    /**
     * Null if the layout passed in has no vBright.
     */
    public AppCompatTextView vBright;
    public SeekBar vSeekBar;

    public VhItemLampOnDark(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vExtra = itemView.findViewById(R.id.vExtra);
        vBright = itemView.findViewById(R.id.vBright);
        vSeekBar = itemView.findViewById(R.id.vSeekBar);
    }
}
