/*
 * Caches the views of a list row for a searched device: an icon, the vDeviceMac text and an arrow
 * image.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemBindDeviceSearchedDevice extends BaseViewHolder {
    public LinearLayout vAll;
    public AppCompatImageView vIcon;
    public AppCompatTextView vDeviceMac;
    public AppCompatImageView vArrow;

    /**
     * The constructor receives the inflated row view and finds all four views by id before the
     * holder is ever bound.
     */
    public VhItemBindDeviceSearchedDevice(View itemView) {
        super(itemView);
        vAll = (LinearLayout) itemView.findViewById(R.id.vAll);
        vIcon = (AppCompatImageView) itemView.findViewById(R.id.vIcon);
        vDeviceMac = (AppCompatTextView) itemView.findViewById(R.id.vDeviceMac);
        vArrow = (AppCompatImageView) itemView.findViewById(R.id.vArrow);
    }
}
