/*
 * Caches the views of a row with an icon, a title, a content text and an arrow image, all looked
 * up once by id.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemHorImgTitleContextArrow extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatImageView vIcon; //图片
    public AppCompatTextView vTitle; // 主标题
    /**
     * A second text view besides vTitle. It is found by its own id, so the two texts can be set
     * separately.
     */
    public AppCompatTextView vContent;
    public AppCompatImageView vArrow; //箭头

    public VhItemHorImgTitleContextArrow(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        vTitle = (AppCompatTextView) itemView.findViewById(R.id.vTitle);
        vContent = (AppCompatTextView) itemView.findViewById(R.id.vContent);
        vArrow = (AppCompatImageView) itemView.findViewById(R.id.vArrow);
    }
}
