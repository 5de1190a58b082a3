/*
 * Caches the icon, title, content and arrow views of a horizontal row. It uses the same ids and
 * field types as VhItemAppSettingHorIconTitleContextArrow; only the layout it is built on can
 * differ.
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

public class VhItemAppSettingHorImgTitleContextArrow extends BaseViewHolder {

    // 整条栏目
    public LinearLayout vAll;
    // 左侧图标
    public AppCompatImageView vIcon;
    // 标题
    public AppCompatTextView vTitle;
    // 内容
    public AppCompatTextView vContent;
    // 右侧图标，指示图标
    public AppCompatImageView vArrow;


    public VhItemAppSettingHorImgTitleContextArrow(@NonNull @NotNull View itemView) {
        // Every lookup runs once per holder, at construction. When RecyclerView reuses this holder
        // for another row, it keeps these same references.
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vIcon = itemView.findViewById(R.id.vIcon);
        vTitle = itemView.findViewById(R.id.vTitle);
        vContent = itemView.findViewById(R.id.vContent);
        vArrow = itemView.findViewById(R.id.vArrow);
    }
}
