/*
 * Caches the views of a settings row with a name, a subtitle line and the image view vIcon.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingSubtitle extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatTextView vSettingName; // 设置项名称
    public AppCompatTextView vSubTitle; //副标题标题
    public AppCompatImageView vIcon; // 箭头

    /**
     * The lookups happen once per holder. The same fields are reused when RecyclerView recycles
     * this holder for another item.
     */
    public VhItemAppSettingSubtitle(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vSubTitle = (AppCompatTextView) itemView.findViewById(R.id.vSubTitle);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
    }
}
