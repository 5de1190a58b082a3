/*
 * Caches the views of a night-vision setting item: an icon, an item text, a tab image, a title
 * with two help images, a subtitle and a SwitchNoWatch toggle. The constructor finds each view by
 * id once so the adapter can bind it.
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
import com.un.componentax.widget.SwitchNoWatch;

public class VhItemAppSettingPlayNightVision extends BaseViewHolder {

    // 整条设置
    public LinearLayout vAll;
    /**
     * Icon image found by R.id.vIcon. Like every field here, it is null if the layout lacks that
     * id.
     */
    public AppCompatImageView vIcon;
    // 标题
    public AppCompatTextView vItem;
    // 收缩按钮
    public AppCompatImageView vTab;
    // 主标题
    public AppCompatTextView vTitle;
    // 帮助1
    public AppCompatImageView vHelp1;
    // 帮助2
    public AppCompatImageView vHelp2;
    // 副标题
    public AppCompatTextView vSubTitle;
    // 开关
    public SwitchNoWatch vSwitch;

    public VhItemAppSettingPlayNightVision(@NonNull @NotNull View itemView) {
        // The ids and field types match VhItemAppSettingPlayPageNightVision, which looks them up
        // in a different order. The order has no effect, because each lookup is independent.
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vIcon = itemView.findViewById(R.id.vIcon);
        vItem = itemView.findViewById(R.id.vItem);
        vTab = itemView.findViewById(R.id.vTab);
        vTitle = itemView.findViewById(R.id.vTitle);
        vHelp1 = itemView.findViewById(R.id.vHelp1);
        vHelp2 = itemView.findViewById(R.id.vHelp2);
        vSubTitle = itemView.findViewById(R.id.vSubTitle);
        vSwitch = itemView.findViewById(R.id.vSwitch);
    }
}
