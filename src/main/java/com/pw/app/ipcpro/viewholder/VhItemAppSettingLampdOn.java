/*
 * Caches the views of a setting item with a header (name, subtitle, icon) and a config area of
 * three text-and-seek-bar pairs. Each view is looked up by id once in the constructor and kept in
 * a public field for the adapter.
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

public class VhItemAppSettingLampdOn extends BaseViewHolder {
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
     * Container of the three pairs declared below.
     */
    public LinearLayout vLayoutConfig;
    /**
     * This holder has the same fields as VhItemAppSettingLampdDetect, except that the first pair
     * uses vBrigntNobodyContent and vBrightNobody in place of vBrigntContent and vBright. Code
     * that binds one holder therefore cannot be reused for the other by swapping the type alone.
     */
    public AppCompatTextView vBrigntNobodyContent;
    public SeekBar vBrightNobody;
    public AppCompatTextView vBrigntHasManContent;
    public SeekBar vBrightHasMan;
    public AppCompatTextView vBrigntManDurationContent;
    public SeekBar vBrightManDuration;

    public VhItemAppSettingLampdOn(@NonNull @NotNull View itemView) {
        // If an id is absent from the layout, its field stays null. If a view with that id has a
        // different class, the implicit cast throws a ClassCastException.
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vLayoutContent = itemView.findViewById(R.id.vLayoutContent);
        vSettingName = itemView.findViewById(R.id.vSettingName);
        vSubTitle = itemView.findViewById(R.id.vSubTitle);
        vIcon = itemView.findViewById(R.id.vIcon);
        vLayoutConfig = itemView.findViewById(R.id.vLayoutConfig);
        vBrigntNobodyContent = itemView.findViewById(R.id.vBrigntNobodyContent);
        vBrightNobody = itemView.findViewById(R.id.vBrightNobody);
        vBrigntHasManContent = itemView.findViewById(R.id.vBrigntHasManContent);
        vBrightHasMan = itemView.findViewById(R.id.vBrightHasMan);
        vBrigntManDurationContent = itemView.findViewById(R.id.vBrigntManDurationContent);
        vBrightManDuration = itemView.findViewById(R.id.vBrightManDuration);
    }
}
