package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import b.b.a.c.a.c_2;

import com.app3600eyes.R;

/**
 * Holds a device model row with an icon and a name inside vAll.
 */
public class VhItemDeviceModel extends c_2 {
    public LinearLayout vAll;
    public AppCompatImageView vDeviceModelIcon;
    public AppCompatTextView vDeviceModelName;

    public VhItemDeviceModel(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vDeviceModelIcon = (AppCompatImageView) itemView.findViewById(R.id.vDeviceModelIcon);
        // Both casts require the layout views to be AppCompat widgets or subclasses.
        vDeviceModelName = (AppCompatTextView) itemView.findViewById(R.id.vDeviceModelName);
    }
}
