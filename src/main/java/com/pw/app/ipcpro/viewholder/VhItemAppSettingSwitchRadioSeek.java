/*
 * Caches the views of a settings row that combines three controls: a switch, a titled radio group
 * with two buttons, and a titled seek bar with a level text. All of them are found once in the
 * constructor. Binding code reads each one through its public field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;
import com.un.componentax.widget.SwitchNoWatch;

public class VhItemAppSettingSwitchRadioSeek extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatTextView vSettingName; //设置名称
    public SwitchNoWatch vSwitch; //开关
    public AppCompatTextView vRadioGroupTitle; //radiogroup 的标题
    /**
     * The group and the two buttons get separate fields. Binding code can read the group's checked
     * id or reach either button directly.
     */
    public RadioGroup vRadioGroup;
    public RadioButton vRadioButton1;
    public RadioButton vRadioButton2;
    public AppCompatTextView vSeekTitle; //Seek的标题
    public AppCompatTextView vLevel; //seek 状态
    public AppCompatSeekBar vSeek;

    /**
     * Ten lookups run against itemView. Any id missing from the inflated layout leaves that field
     * null instead of throwing here.
     */
    public VhItemAppSettingSwitchRadioSeek(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vSwitch = (SwitchNoWatch) itemView.findViewById(R.id.vSwitch);
        vRadioGroupTitle = (AppCompatTextView) itemView.findViewById(R.id.vRadioGroupTitle);
        vRadioGroup = (RadioGroup) itemView.findViewById(R.id.vRadioGroup);
        vRadioButton1 = (RadioButton) itemView.findViewById(R.id.vRadioButton1);
        vRadioButton2 = (RadioButton) itemView.findViewById(R.id.vRadioButton2);
        vSeekTitle = (AppCompatTextView) itemView.findViewById(R.id.vSeekTitle);
        vLevel = (AppCompatTextView) itemView.findViewById(R.id.vLevel);
        vSeek = (AppCompatSeekBar) itemView.findViewById(R.id.vSeek);
    }
}
