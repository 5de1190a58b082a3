/*
 * Caches the views of a settings row that shows an icon, a setting name, a content text for its
 * current state and an arrow image.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingString extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatImageView vIcon; // 图标
    public AppCompatTextView vSettingName; // 设置名称
    public AppCompatTextView vContent; //设置内容状态
    public AppCompatImageView vArrowImage; //箭头

    /**
     * Each field is cast to the AppCompat type declared for it. The layout must supply views of
     * those types under these ids, or construction throws ClassCastException.
     */
    public VhItemAppSettingString(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vContent = (AppCompatTextView) itemView.findViewById(R.id.vContent);
        vArrowImage = (AppCompatImageView) itemView.findViewById(R.id.vArrowImage);
    }
}
