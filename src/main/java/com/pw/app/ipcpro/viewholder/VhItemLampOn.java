/*
 * Caches the row, an extra section, a brightness text and a seek bar of one lamp-on item. Each is
 * found once by id in the constructor.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemLampOn extends BaseViewHolder {
    public LinearLayout vAll;
    public LinearLayout vExtra;
    public AppCompatTextView vBright;
    /**
     * A SeekBar or subclass. Its range and progress are left to the binding code.
     */
    public SeekBar vSeekBar;

    public VhItemLampOn(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vExtra = itemView.findViewById(R.id.vExtra);
        vBright = itemView.findViewById(R.id.vBright);
        vSeekBar = itemView.findViewById(R.id.vSeekBar);
    }
}
