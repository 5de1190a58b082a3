/*
 * Caches the icon, setting name and content text of an info row. Each is found by id when the
 * holder is built and kept for the adapter.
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

public class VhItemAppSettingInfoString extends BaseViewHolder {

    // 整条栏目
    public LinearLayout vAll;
    // 左侧图标
    public AppCompatImageView vIcon;
    // 设置名称
    public AppCompatTextView vSettingName;
    // 内容
    public AppCompatTextView vContent;
    public VhItemAppSettingInfoString(@NonNull @NotNull View itemView) {
        // The lookups run in field order, but the order has no effect. Each lookup is independent
        // and searches only inside itemView.
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vIcon = itemView.findViewById(R.id.vIcon);
        vSettingName = itemView.findViewById(R.id.vSettingName);
        vContent = itemView.findViewById(R.id.vContent);
    }
}
