/*
 * Caches the views of a setting item that has a header and a config area. The header holds a name,
 * a subtitle and an icon; the config area holds three text-and-seek-bar pairs. The constructor
 * looks up each view by id once and stores it in a public field. The adapter can then set text,
 * progress and visibility on bind without searching again.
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

public class VhItemAppSettingLampdDetect extends BaseViewHolder {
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

    /**
     * Container for the three text-and-seek-bar pairs declared below.
     */
    public LinearLayout vLayoutConfig;
    /**
     * Each text field is declared just before a seek bar with a similar name: vBrigntContent with
     * vBright, vBrigntHasManContent with vBrightHasMan, and vBrigntManDurationContent with
     * vBrightManDuration. The adapter must use these exact spellings.
     */
    public AppCompatTextView vBrigntContent;
    public SeekBar vBright;
    public AppCompatTextView vBrigntHasManContent;
    public SeekBar vBrightHasMan;
    public AppCompatTextView vBrigntManDurationContent;
    public SeekBar vBrightManDuration;


    public VhItemAppSettingLampdDetect(@NonNull @NotNull View itemView) {
        // If an id is absent from the layout, its field stays null. If a view with that id has a
        // different class, the implicit cast throws a ClassCastException here.
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vLayoutContent = itemView.findViewById(R.id.vLayoutContent);
        vSettingName = itemView.findViewById(R.id.vSettingName);
        vSubTitle = itemView.findViewById(R.id.vSubTitle);
        vIcon = itemView.findViewById(R.id.vIcon);
        vLayoutConfig = itemView.findViewById(R.id.vLayoutConfig);
        vBrigntContent = itemView.findViewById(R.id.vBrigntContent);
        vBright = itemView.findViewById(R.id.vBright);
        vBrigntHasManContent = itemView.findViewById(R.id.vBrigntHasManContent);
        vBrightHasMan = itemView.findViewById(R.id.vBrightHasMan);
        vBrigntManDurationContent = itemView.findViewById(R.id.vBrigntManDurationContent);
        vBrightManDuration = itemView.findViewById(R.id.vBrightManDuration);
    }
}
