/*
 * Row holder for one Wi-Fi list entry: the row container, the SSID text and the vWifiRssi
 * ProgressBar. The caller sets the label text and the bar's progress.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.chad.library.adapter.base.BaseViewHolder;

import com.app3600eyes.R;

public class VhItemApWifi extends BaseViewHolder {

    public LinearLayout vAll;
    public AppCompatTextView vWifiSsid;
    public ProgressBar vWifiRssi;

    public VhItemApWifi(View v) {
        super(v);
        vAll = v.findViewById(R.id.vAll);
        vWifiSsid = v.findViewById(R.id.vWifiSsid);
        vWifiRssi = v.findViewById(R.id.vWifiRssi);
    }
}
