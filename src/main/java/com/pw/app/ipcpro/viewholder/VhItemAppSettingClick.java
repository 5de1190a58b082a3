/*
 * Row holder for an app-setting entry: row container, leading icon, name text and arrow image,
 * each resolved once by id.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingClick extends BaseViewHolder {

    public LinearLayout vAll;
    public AppCompatImageView vIcon;
    /**
     * vSettingName is typed as a plain TextView, so an AppCompatTextView or any other TextView
     * subclass in the layout assigns without a cast error.
     */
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
