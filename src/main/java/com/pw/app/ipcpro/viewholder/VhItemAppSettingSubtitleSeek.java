/*
 * Caches the views of a settings row with a vTitle container, a name, a subtitle and an icon. It
 * also holds a vExtra container, a seek bar and a text that its field comment says shows the seek
 * value in seconds.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingSubtitleSeek extends BaseViewHolder {
    public LinearLayout vAll;
    public LinearLayout vTitle;
    public AppCompatTextView vSettingName; //设置项名称
    public AppCompatTextView vSubTitle; //副标题标题
    public AppCompatImageView vIcon; // 箭头
    public LinearLayout vExtra; //隐藏的东西
    public AppCompatTextView vSeekTime; //让seek 显示秒数的string
    /**
     * Declared as the plain SeekBar type. An AppCompatSeekBar in the layout also passes the cast,
     * because it extends SeekBar.
     */
    public SeekBar vSeekBar;


    public VhItemAppSettingSubtitleSeek(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vTitle = (LinearLayout) itemView.findViewById(R.id.vTitle);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vSubTitle = (AppCompatTextView) itemView.findViewById(R.id.vSubTitle);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        vExtra = (LinearLayout) itemView.findViewById(R.id.vExtra);
        vSeekTime = (AppCompatTextView) itemView.findViewById(R.id.vSeekTime);
        vSeekBar = (SeekBar) itemView.findViewById(R.id.vSeekBar);
    }
}
