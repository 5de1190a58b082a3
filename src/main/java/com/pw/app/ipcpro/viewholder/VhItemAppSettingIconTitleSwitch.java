/*
 * Caches the title, help icon and SwitchNoWatch toggle of a switch row. The constructor finds each
 * by id in the item view and stores it in a public field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.SwitchNoWatch;

public class VhItemAppSettingIconTitleSwitch extends BaseViewHolder {

    public LinearLayout vAll;
    // 标题
    public AppCompatTextView vTitle;
    // 帮助按钮
    public AppCompatImageView vHelpIcon;
    // 开关按钮
    public SwitchNoWatch vSwitch;


    public VhItemAppSettingIconTitleSwitch(@NonNull View itemView) {
        // The super call hands the item view to the base holder. The lookups follow it so that
        // they search that same view.
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vTitle = itemView.findViewById(R.id.vTitle);
        vHelpIcon = itemView.findViewById(R.id.vHelpIcon);
        vSwitch = itemView.findViewById(R.id.vSwitch);
    }
}
