/*
 * Caches the views of a settings row with a name, a content text and an arrow image. Unlike
 * VhItemAppSettingString, this holder has no icon field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingSubtitleNullString extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatTextView vSettingName; // 设置名称
    public AppCompatTextView vContent; //设置内容状态
    public AppCompatImageView vArrowImage; //箭头

    /**
     * vAll and the three child lookups all come from the same itemView that is passed to the base
     * holder.
     */
    public VhItemAppSettingSubtitleNullString(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vContent = (AppCompatTextView) itemView.findViewById(R.id.vContent);
        vArrowImage = (AppCompatImageView) itemView.findViewById(R.id.vArrowImage);
    }
}
