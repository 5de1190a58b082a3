/*
 * Caches the views of a device model row: vAll, an icon view and a name text. Each is found by id
 * once, when the holder is made.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemDeviceModel extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatImageView vDeviceModelIcon;
    public AppCompatTextView vDeviceModelName;

    /**
     * A layout that lacks any of these ids leaves the matching field null. Binding code then
     * throws NullPointerException on first use of that field.
     */
    public VhItemDeviceModel(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vDeviceModelIcon = (AppCompatImageView) itemView.findViewById(R.id.vDeviceModelIcon);
        vDeviceModelName = (AppCompatTextView) itemView.findViewById(R.id.vDeviceModelName);
    }
}
