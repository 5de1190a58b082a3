package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import b.b.a.c.a.c_2;

import com.app3600eyes.R;

/**
 * vSettingName is typed as a plain TextView, so the layout may use any TextView subclass for that
 * id.
 */
public class VhItemAppSettingClick extends c_2 {

    public LinearLayout vAll;
    public AppCompatImageView vIcon;
    public TextView vSettingName;
    public AppCompatImageView vArrow;

    public VhItemAppSettingClick(View v) {
        super(v);
        vAll = v.findViewById(R.id.vAll);
        vIcon = v.findViewById(R.id.vIcon);
        vSettingName = v.findViewById(R.id.vSettingName);
        vArrow = v.findViewById(R.id.vArrow);
    }
}
