/*
 * Caches the views of a row shaped like the icon-title-content-arrow row, plus a warning icon
 * declared right after the title. Each view is found by id once in the constructor and kept in a
 * public field for the adapter.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import org.jetbrains.annotations.NotNull;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingHorIconTitleContextArrowRemainingCameraData extends BaseViewHolder {

    // 整条栏目
    public LinearLayout vAll;
    // 左侧图标
    public AppCompatImageView vIcon;
    // 主标题
    public AppCompatTextView vTitle;
    /**
     * Warning icon looked up by R.id.vIconWarn. Nothing here sets its visibility, so it shows as
     * the layout defines until the adapter changes it.
     */
    public AppCompatImageView vIconWarn;
    // 内容
    public AppCompatTextView vContent;
    // 右侧图标，指示图标
    public AppCompatImageView vArrow;

    public VhItemAppSettingHorIconTitleContextArrowRemainingCameraData(@NonNull @NotNull View itemView) {
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vIcon = itemView.findViewById(R.id.vIcon);
        vTitle = itemView.findViewById(R.id.vTitle);
        vIconWarn = itemView.findViewById(R.id.vIconWarn);
        vContent = itemView.findViewById(R.id.vContent);
        vArrow = itemView.findViewById(R.id.vArrow);
    }
}
