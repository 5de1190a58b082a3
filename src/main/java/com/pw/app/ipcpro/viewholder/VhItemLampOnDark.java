package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatTextView;

import b.b.a.c.a.c_2;

import com.app3600eyes.R;

/**
 * This is the dark-theme twin of VhItemLampOn. It uses the same ids and types, so both layouts
 * must keep them identical.
 */
public class VhItemLampOnDark extends c_2 {
    public LinearLayout vAll;
    public LinearLayout vExtra;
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
