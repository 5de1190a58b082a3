/*
 * Caches the views of a settings row with an icon, a name and a SwitchNoWatch switch.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.SwitchNoWatch;

public class VhItemAppSettingSwitch extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatImageView vIcon; //图标
    /**
     * Typed as TextView rather than AppCompatTextView, so any TextView subclass in the layout
     * passes the cast, AppCompatTextView included.
     */
    public TextView vSettingName; // 设置名称
    public SwitchNoWatch vSwitch; //开关

    public VhItemAppSettingSwitch(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        vSettingName = (TextView) itemView.findViewById(R.id.vSettingName);
        vSwitch = (SwitchNoWatch) itemView.findViewById(R.id.vSwitch);
    }
}
