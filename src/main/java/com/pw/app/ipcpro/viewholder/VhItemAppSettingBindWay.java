/*
 * Row holder for an app-setting entry with a picture, a name label and a content label inside a
 * LinearLayout row. The constructor only resolves these four views by id after handing the item
 * view to BaseViewHolder.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemAppSettingBindWay extends BaseViewHolder {

    public LinearLayout vAll;
    public AppCompatImageView vPic;
    public AppCompatTextView vSettingName;
    public AppCompatTextView vContent;

    public VhItemAppSettingBindWay(View v) {
        super(v);
        vAll = v.findViewById(R.id.vAll);
        vPic = v.findViewById(R.id.vPic);
        vSettingName = v.findViewById(R.id.vSettingName);
        vContent = v.findViewById(R.id.vContent);
    }
}
