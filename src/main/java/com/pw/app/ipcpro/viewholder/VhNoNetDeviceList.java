/*
 * Caches a LinearLayout and the RecyclerView under vDeviceList from an inflated page root;
 * LAYOUT_RES gives the layout resource.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;

public class VhNoNetDeviceList {
    public VhNoNetDeviceList(View root){
        vExit = root.findViewById(R.id.vExit);
        vDeviceList = root.findViewById(R.id.vDeviceList);
    }

    public LinearLayout vExit;
    public RecyclerView vDeviceList;

    public static int LAYOUT_RES = R.layout.layout_page_no_net_device_list;
}
