/*
 * Finds the group-devices page's back row, title, device RecyclerView, count and tips labels, and
 * its ok and disband buttons, once each by id. The RecyclerView is returned as found; no adapter
 * is attached here.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;

public class VhGroupDevices {

    public static int LAYOUT_RES = R.layout.layout_page_group_devices;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public RecyclerView vDeviceList;
    public AppCompatTextView vCount;
    public AppCompatTextView vTips;
    public AppCompatTextView vOk;
    /**
     * findViewById returns null when the id is absent from the inflated layout, which would leave
     * this field null.
     */
    public AppCompatTextView vDisband;

    public VhGroupDevices(View v) {
        vBack = v.findViewById(R.id.vBack);
        vTitle = v.findViewById(R.id.vTitle);
        vDeviceList = v.findViewById(R.id.vDeviceList);
        vCount = v.findViewById(R.id.vCount);
        vTips = v.findViewById(R.id.vTips);
        vOk = v.findViewById(R.id.vOk);
        vDisband = v.findViewById(R.id.vDisband);
    }
}
