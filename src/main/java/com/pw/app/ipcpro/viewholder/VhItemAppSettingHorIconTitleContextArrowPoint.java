/*
 * Caches the views of a horizontal row with an icon, a title, content text, a text view for the
 * dot and an arrow. The constructor resolves each view by id inside the item view and keeps it in
 * a public field for the adapter to bind.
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

public class VhItemAppSettingHorIconTitleContextArrowPoint extends BaseViewHolder {

    // 整条栏目
    public LinearLayout vAll;
    // 左侧图标
    public AppCompatImageView vIcon;
    // 主标题
    public AppCompatTextView vTitle;
    // 内容
    public AppCompatTextView vContent;
    // 小红点
    public AppCompatTextView vPoint;
    // 右侧图标，指示图标
    public AppCompatImageView vArrow;

    public VhItemAppSettingHorIconTitleContextArrowPoint(@NonNull @NotNull View itemView) {
        super(itemView);
        // Each result is cast to the field's type. If the layout's view with this id has another
        // class, the cast fails here with a ClassCastException rather than later at bind time.
        this.vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        this.vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        this.vTitle = (AppCompatTextView) itemView.findViewById(R.id.vTitle);
        this.vContent = (AppCompatTextView) itemView.findViewById(R.id.vContent);
        this.vPoint = (AppCompatTextView) itemView.findViewById(R.id.vPoint);
        this.vArrow = (AppCompatImageView) itemView.findViewById(R.id.vArrow);
    }
}
