package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

/**
 * Passes the item view to BaseViewHolder before any lookups, since the superclass constructor must run first.
 * vClipImg wraps vImg. vPlayTf and vPlayCloud are separate play icons.
 */
public class VhItemAlarmContent extends BaseViewHolder {

    public LinearLayout vItem;
    public AppCompatImageView vIconAlarmType;
    public AppCompatTextView vAlarmType;
    public AppCompatTextView vTime;
    public FrameLayout vClipImg;
    public AppCompatImageView vImg;
    public AppCompatImageView vPlayTf;
    public AppCompatImageView vPlayCloud;

    public VhItemAlarmContent(View v) {
        super(v);
        vItem = v.findViewById(R.id.vItem);
        vIconAlarmType = v.findViewById(R.id.vIconAlarmType);
        vAlarmType = v.findViewById(R.id.vAlarmType);
        vTime = v.findViewById(R.id.vTime);
        vClipImg = v.findViewById(R.id.vClipImg);
        vImg = v.findViewById(R.id.vImg);
        vPlayTf = v.findViewById(R.id.vPlayTf);
        vPlayCloud = v.findViewById(R.id.vPlayCloud);
    }
}
