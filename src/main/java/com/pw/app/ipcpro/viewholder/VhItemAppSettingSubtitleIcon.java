/*
 * Caches the views of a settings row with an icon, a name, a help image and a subtitle. Binding
 * code sets each of them through a public field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingSubtitleIcon extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatImageView vIcon; // 设置项图标
    public AppCompatTextView vSettingName; // 设置名称
    /**
     * This image view is separate from vIcon and found by its own id, so the two can be shown or
     * hidden independently.
     */
    public AppCompatImageView vHelpIcon; //一个提示问号
    public AppCompatTextView vSubTitle; //副标题标题

    public VhItemAppSettingSubtitleIcon(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vHelpIcon = (AppCompatImageView) itemView.findViewById(R.id.vHelpIcon);
        vSubTitle = (AppCompatTextView) itemView.findViewById(R.id.vSubTitle);
    }
}
