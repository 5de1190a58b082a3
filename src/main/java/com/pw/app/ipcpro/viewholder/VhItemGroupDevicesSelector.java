/*
 * Caches the views of a device selector row: a thumbnail image, a name text and a check box.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public  class VhItemGroupDevicesSelector extends BaseViewHolder {
    public AppCompatImageView vThumbnail;
    public AppCompatTextView vName; //播放窗名称
    /**
     * Because this is an AppCompatCheckBox, binding code can read or set its checked state
     * directly through this field.
     */
    public AppCompatCheckBox vCheck; //选中的复选框

    public VhItemGroupDevicesSelector(View itemView) {
        super(itemView);
        vThumbnail = (AppCompatImageView) itemView.findViewById(R.id.vThumbnail);
        vName = (AppCompatTextView) itemView.findViewById(R.id.vName);
        vCheck = (AppCompatCheckBox) itemView.findViewById(R.id.vCheck);
    }
}
