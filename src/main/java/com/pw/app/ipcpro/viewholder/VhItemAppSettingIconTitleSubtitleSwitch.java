/*
 * Caches the title, the SwitchNoWatch toggle and the bottom subtitle of a switch row. Each is
 * looked up by id once, when the holder is built.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.SwitchNoWatch;

public class VhItemAppSettingIconTitleSubtitleSwitch extends BaseViewHolder {

    /**
     * Root of the row, found by R.id.vAll. A layout without that id leaves this field null.
     */
    public LinearLayout vAll;
    // 标题
    public AppCompatTextView vTitle;
    // 开关按钮
    public SwitchNoWatch vSwitch;
    // 底部内容
    public AppCompatTextView vSubTitle;


    public VhItemAppSettingIconTitleSubtitleSwitch(@NonNull View itemView) {
        super(itemView);
        vAll = itemView.findViewById(R.id.vAll);
        vTitle = itemView.findViewById(R.id.vTitle);
        vSwitch = itemView.findViewById(R.id.vSwitch);
        vSubTitle = itemView.findViewById(R.id.vSubTitle);
    }
}
