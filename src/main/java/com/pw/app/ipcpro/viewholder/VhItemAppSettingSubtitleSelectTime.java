/*
 * Caches the views of a settings row with a main click area, a name, a subtitle and an icon. It
 * also holds a vExtra container and the texts for a start time and an end time.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingSubtitleSelectTime extends BaseViewHolder {
    public LinearLayout vAll;
    /**
     * A second container besides vAll, which gives binding code a click target smaller than the
     * whole row.
     */
    public LinearLayout vClickArea; //主要点击区域
    public AppCompatTextView vSettingName; // 设置项名称
    public AppCompatTextView vSubTitle; //副标题标题
    public AppCompatImageView vIcon; // 箭头
    public LinearLayout vExtra; //隐藏的东西
    public AppCompatTextView vStartTime; //开始时间
    public AppCompatTextView vEndTime; //结束时间


    /**
     * The eight lookups run in field order against itemView. None of them depends on another, so
     * their order can change freely.
     */
    public VhItemAppSettingSubtitleSelectTime(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vClickArea = (LinearLayout) itemView.findViewById(R.id.vClickArea);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vSubTitle = (AppCompatTextView) itemView.findViewById(R.id.vSubTitle);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        vExtra = (LinearLayout) itemView.findViewById(R.id.vExtra);
        vStartTime = (AppCompatTextView) itemView.findViewById(R.id.vStartTime);
        vEndTime = (AppCompatTextView) itemView.findViewById(R.id.vEndTime);
    }
}
