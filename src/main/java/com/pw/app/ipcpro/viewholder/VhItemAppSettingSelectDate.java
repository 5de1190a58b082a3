/*
 * Caches the views of a settings row that shows a name beside a date area and its date text. All
 * of them are found once when the holder is built.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingSelectDate extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatTextView vSettingName; //设置项名称
    public LinearLayout vSelectDate;
    public AppCompatTextView vDate; // 日期

    /**
     * All four lookups search only itemView, so views outside this item's layout are never found
     * here.
     */
    public VhItemAppSettingSelectDate(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vSettingName = (AppCompatTextView) itemView.findViewById(R.id.vSettingName);
        vSelectDate = (LinearLayout) itemView.findViewById(R.id.vSelectDate);
        vDate = (AppCompatTextView) itemView.findViewById(R.id.vDate);
    }

}
