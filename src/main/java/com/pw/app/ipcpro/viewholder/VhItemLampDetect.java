/*
 * Caches four views of one lamp detection row: the row itself, an extra section, a time label and
 * a seek bar. Each is found once by id in the constructor.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemLampDetect extends BaseViewHolder {
    public LinearLayout vAll;
    public LinearLayout vExtra;
    public AppCompatTextView vSeekTime;
    /**
     * Must be a SeekBar or subclass in the layout. Its range, progress and listener are not set
     * here.
     */
    public SeekBar vSeekBar;

    public VhItemLampDetect(View itemView) {
        super(itemView);

        vAll = itemView.findViewById(R.id.vAll);
        vExtra = itemView.findViewById(R.id.vExtra);
        vSeekTime = itemView.findViewById(R.id.vSeekTime);
        vSeekBar = itemView.findViewById(R.id.vSeekBar);
    }
}
