/*
 * Holds five views of a Wi-Fi list page, including a RecyclerView, each found once by id in the
 * constructor's root. VhBindGetWifi looks up the same five ids but pairs them with a different
 * layout resource.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;

public class VhBindDeviceGetWifi {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device_get_wifi;

    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public RecyclerView vWifiList;
    public AppCompatTextView vChooseOtherWifi;
    public AppCompatTextView vRefreshWifi;


    public VhBindDeviceGetWifi(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        // Only the RecyclerView reference is fetched; no adapter or layout manager is set in this
        // class.
        vWifiList = (RecyclerView) root.findViewById(R.id.vWifiList);
        vChooseOtherWifi = (AppCompatTextView) root.findViewById(R.id.vChooseOtherWifi);
        vRefreshWifi = (AppCompatTextView) root.findViewById(R.id.vRefreshWifi);
    }
}
