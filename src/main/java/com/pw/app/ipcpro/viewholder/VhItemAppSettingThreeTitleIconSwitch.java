/*
 * Caches the views of a settings row with a main icon, an item text paired with a tab image, a
 * title, two help images, a subtitle and a switch. All of them are looked up once in the
 * constructor and exposed as public fields.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.SwitchNoWatch;

public  class VhItemAppSettingThreeTitleIconSwitch extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatImageView vIcon; //主要的图标
    /**
     * The field comments pair vItem and vTab as the text and the icon of one item.
     */
    public AppCompatTextView vItem; //渐变的一个item
    public AppCompatImageView vTab; //渐变的一个item 的图标
    public AppCompatTextView vTitle; //设置项名称
    /**
     * vHelp1 and vHelp2 are distinct views under their own ids, so each help image can be shown or
     * wired on its own.
     */
    public AppCompatImageView vHelp1; //帮助1
    public AppCompatImageView vHelp2; //帮助2
    public AppCompatTextView vSubTitle; //副标题标题
    public SwitchNoWatch vSwitch;


    public VhItemAppSettingThreeTitleIconSwitch(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        vItem = (AppCompatTextView) itemView.findViewById(R.id.vItem);
        vTab = (AppCompatImageView) itemView.findViewById(R.id.vTab);
        vTitle = (AppCompatTextView) itemView.findViewById(R.id.vTitle);
        vHelp1 = (AppCompatImageView) itemView.findViewById(R.id.vHelp1);
        vHelp2 = (AppCompatImageView) itemView.findViewById(R.id.vHelp2);
        vSubTitle = (AppCompatTextView) itemView.findViewById(R.id.vSubTitle);
        vSwitch = (SwitchNoWatch) itemView.findViewById(R.id.vSwitch);
    }
}
