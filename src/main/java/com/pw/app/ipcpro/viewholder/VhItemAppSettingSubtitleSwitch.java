/*
 * Caches the views of a settings row with a name, a subtitle and a switch of the SwitchNoWatch
 * type.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.SwitchNoWatch;

public class VhItemAppSettingSubtitleSwitch  extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatTextView vSettingName; //设置项名称
    public AppCompatTextView vSubTitle; //副标题标题
    public SwitchNoWatch vSwitch; //开关

    /**
     * If the view under vSwitch is not a SwitchNoWatch or a subclass of it, the cast throws
     * ClassCastException.
     */
    public VhItemAppSettingSubtitleSwitch(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vSubTitle = (AppCompatTextView) itemView.findViewById(R.id.vSubTitle);
        vSwitch = (SwitchNoWatch) itemView.findViewById(R.id.vSwitch);
    }
}
