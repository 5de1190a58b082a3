/*
 * Holds five views of a Wi-Fi list page, a RecyclerView among them, each found by id in the
 * constructor's root. VhBindDeviceGetWifi uses the same ids and field names with a different
 * layout resource.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;

public class VhBindGetWifi {
    public static int LAYOUT_RES = R.layout.layout_page_bind_get_wifi;

    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public RecyclerView vWifiList;
    public AppCompatTextView vChooseOtherWifi;
    public AppCompatTextView vRefreshWifi;


    /**
     * The constructor stores references only; filling vWifiList is left to the caller.
     */
    public VhBindGetWifi(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        vWifiList = (RecyclerView) root.findViewById(R.id.vWifiList);
        vChooseOtherWifi = (AppCompatTextView) root.findViewById(R.id.vChooseOtherWifi);
        vRefreshWifi = (AppCompatTextView) root.findViewById(R.id.vRefreshWifi);
    }
}
