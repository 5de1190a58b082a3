/*
 * Caches a cloud icon image and a name text for a group cloud info row. Both are looked up once by
 * id in the constructor and read through public fields.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemGroupCloudInfo extends BaseViewHolder {
    public AppCompatImageView vCloudIcon;
    public AppCompatTextView vName; //名称


    public VhItemGroupCloudInfo(View itemView) {
        super(itemView);
        vCloudIcon = (AppCompatImageView) itemView.findViewById(R.id.vCloudIcon);
        vName = (AppCompatTextView) itemView.findViewById(R.id.vName);
    }
}
