/*
 * Caches the views of a row with an icon, a title, a SwitchNoWatch toggle and a progress image.
 * Each is found by id in the constructor so the adapter can bind them.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.SwitchNoWatch;

public class VhItemAppSettingHorIconTitleSwitch extends BaseViewHolder {


    public LinearLayout vAll;
    // 左侧图标
    public AppCompatImageView vIcon;
    // 标题
    public AppCompatTextView vTitle;
    // 开关按钮
    public SwitchNoWatch vSwitch;
    /**
     * Progress image. No visibility or animation is set here, so the layout's default state holds
     * until the adapter changes it.
     */
    public AppCompatImageView vProgress;

    public VhItemAppSettingHorIconTitleSwitch(@NonNull View itemView) {
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vIcon = itemView.findViewById(R.id.vIcon);
        vTitle = itemView.findViewById(R.id.vTitle);
        vSwitch = itemView.findViewById(R.id.vSwitch);
        vProgress = itemView.findViewById(R.id.vProgress);
    }
}
