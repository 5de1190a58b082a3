/*
 * Holds eight views of an access-point selection page, among them a manual layout, a Wi-Fi name
 * label, a connect-state label and a ProgressBar, all found by id in the constructor's root. The
 * fields are public and set once; showing progress or state is left to the code that uses this
 * holder.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindDeviceSelectAp2 {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device_select_ap2;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public LinearLayout vManualLayout;
    public AppCompatTextView vWifiNameManual;
    public AppCompatTextView vGoSystemWifi;
    public AppCompatTextView vConnectStateManual;
    public ProgressBar vProgressBarManual;
    public AppCompatTextView vHaveTrouble;


    /**
     * Each cast matches the declared field type, so a layout whose ids carry other view classes
     * fails here at construction rather than at first use.
     */
    public VhBindDeviceSelectAp2(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vTitle = (AppCompatTextView) root.findViewById(R.id.vTitle);
        vManualLayout = (LinearLayout) root.findViewById(R.id.vManualLayout);
        vWifiNameManual = (AppCompatTextView) root.findViewById(R.id.vWifiNameManual);
        vGoSystemWifi = (AppCompatTextView) root.findViewById(R.id.vGoSystemWifi);
        vConnectStateManual = (AppCompatTextView) root.findViewById(R.id.vConnectStateManual);
        vProgressBarManual = (ProgressBar) root.findViewById(R.id.vProgressBarManual);
        vHaveTrouble = (AppCompatTextView) root.findViewById(R.id.vHaveTrouble);
    }
}
