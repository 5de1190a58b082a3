/*
 * Caches the views of a night-vision item: title, subtitle, item text, tab image, icon,
 * SwitchNoWatch toggle and two help images. Each view is found by id once when the holder is built
 * and kept in a public field for the adapter to bind.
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

// 播放界面 夜视VH
public class VhItemAppSettingPlayPageNightVision extends BaseViewHolder {
    // 整体布局
    public LinearLayout vAll;
    // 主标题处于顶部
    public AppCompatTextView vTitle;
    // 副标题，显示夜视模式
    public AppCompatTextView vSubTitle;
    // 当前项目名称
    public AppCompatTextView vItem;
    // 下拉按钮
    public AppCompatImageView vTab;
    // 左侧图标
    public AppCompatImageView vIcon;
    // 右侧开关
    public SwitchNoWatch vSwitch;
    // 帮助按钮1
    public AppCompatImageView vHelp1;
    // 帮助按钮2
    public AppCompatImageView vHelp2;

    /**
     * Holds the same nine fields and ids as VhItemAppSettingPlayNightVision, so the two differ
     * only in type. An adapter must create the holder class it declares.
     */
    public VhItemAppSettingPlayPageNightVision(@NonNull @NotNull View itemView) {
        super(itemView);
        // The explicit casts make a mismatch between a field's type and the view class in the
        // layout fail here, with a ClassCastException.
        this.vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        this.vTitle = (AppCompatTextView) itemView.findViewById(R.id.vTitle);
        this.vSubTitle = (AppCompatTextView) itemView.findViewById(R.id.vSubTitle);
        this.vItem = (AppCompatTextView) itemView.findViewById(R.id.vItem);
        this.vTab = (AppCompatImageView) itemView.findViewById(R.id.vTab);
        this.vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        this.vSwitch = (SwitchNoWatch) itemView.findViewById(R.id.vSwitch);
        this.vHelp1 = (AppCompatImageView) itemView.findViewById(R.id.vHelp1);
        this.vHelp2 = (AppCompatImageView) itemView.findViewById(R.id.vHelp2);
    }
}
