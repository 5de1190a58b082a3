/*
 * Caches an icon, a setting name and a content text in one row. Each is found by id once, so every
 * bind only touches stored references.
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

public class VhItemAppSettingImgClick extends BaseViewHolder {
    // 整条栏目
    public LinearLayout vAll;
    // 左侧图标
    public AppCompatImageView vIcon;
    // 设置名称
    public AppCompatTextView vSettingName;
    // 内容
    public AppCompatTextView vContent;


    public VhItemAppSettingImgClick(@NonNull @NotNull View itemView) {
        // If any of the four ids is missing from the inflated layout, its field is left null; no
        // error is raised here.
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vIcon = itemView.findViewById(R.id.vIcon);
        vSettingName = itemView.findViewById(R.id.vSettingName);
        vContent = itemView.findViewById(R.id.vContent);
    }
}
