/*
 * Caches the five child views of a horizontal row that has an icon, a title, content text and an
 * arrow. Each view is looked up by id once, in the constructor, so the adapter can fill them
 * without repeated searches.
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

public class VhItemAppSettingHorIconTitleContextArrow extends BaseViewHolder {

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

    public VhItemAppSettingHorIconTitleContextArrow(@NonNull @NotNull View itemView) {
        // The base holder must receive the item view first. Every lookup after it searches only
        // inside that view, and any id missing from the layout leaves its field null.
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vIcon = itemView.findViewById(R.id.vIcon);
        vTitle = itemView.findViewById(R.id.vTitle);
        vContent = itemView.findViewById(R.id.vContent);
        vArrow = itemView.findViewById(R.id.vArrow);
    }
}
