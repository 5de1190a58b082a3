/*
 * Caches the views of a settings row with a name and two pickable areas. One area is for a start
 * time and one for an end time, and each container is paired with the text that shows its value.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingSelectTime extends BaseViewHolder {

    public LinearLayout vAll;
    public AppCompatTextView vSettingName; //设置名称
    /**
     * vSelectStartTime and vSelectEndTime are the containers. vStartTime and vEndTime are the text
     * views paired with them that hold the values shown.
     */
    public LinearLayout vSelectStartTime;
    public AppCompatTextView vStartTime; // 开始时间
    public LinearLayout vSelectEndTime;
    public AppCompatTextView vEndTime; //结束时间

    /**
     * The constructor fills all six fields from itemView by id. Any id absent from the inflated
     * layout leaves its field null.
     */
    public VhItemAppSettingSelectTime(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vSelectStartTime = (LinearLayout) itemView.findViewById(R.id.vSelectStartTime);
        vStartTime = (AppCompatTextView) itemView.findViewById(R.id.vStartTime);
        vSelectEndTime = (LinearLayout) itemView.findViewById(R.id.vSelectEndTime);
        vEndTime = (AppCompatTextView) itemView.findViewById(R.id.vEndTime);
    }
}
