/*
 * Holds the views of one setting row with a header and a seek bar, so an adapter can bind them.
 * The constructor looks up each child of the inflated item view by id once and stores it in a
 * public field. The adapter then reads and writes these fields directly on every bind, without
 * searching the view tree again.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingContentSeek extends BaseViewHolder {
    // 整个布局包括标题和内容
    public LinearLayout vAll;
    // 内容布局
    public LinearLayout vLayoutContent;
    // 设置名称
    public AppCompatTextView vSettingName;
    // 设置副标题
    public AppCompatTextView vSubTitle;
    // 向下提示图标
    public AppCompatImageView vIcon;
    // 拓展信息
    public LinearLayout vExtra;
    // seek 顶部提示内容
    public AppCompatTextView vSeekTitle;

    /**
     * Text shown with the seek bar. It is tied to the layout only by R.id.vSeekContent, so a
     * layout without that id leaves this field null.
     */
    public AppCompatTextView vSeekContent;

    /**
     * Only the reference is stored here. Range, progress and change listener stay as the layout
     * defines them until the adapter sets them.
     */
    public SeekBar vSeekBar;

    public VhItemAppSettingContentSeek(@NonNull @NotNull View itemView) {
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vLayoutContent = itemView.findViewById(R.id.vLayoutContent);
        vSettingName = itemView.findViewById(R.id.vSettingName);
        vSubTitle = itemView.findViewById(R.id.vSubTitle);
        vIcon = itemView.findViewById(R.id.vIcon);
        vExtra = itemView.findViewById(R.id.vExtra);
        vSeekTitle = itemView.findViewById(R.id.vSeekTitle);
        vSeekContent = itemView.findViewById(R.id.vSeekContent);
        vSeekBar = itemView.findViewById(R.id.vSeekBar);
    }
}
