/*
 * Finds vBack and vSettings, both LinearLayouts, in an inflated root; LAYOUT_RES points at
 * layout_page_device_info.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhNoNetDeviceInfo {
    public VhNoNetDeviceInfo(View root){
        vBack = root.findViewById(R.id.vBack);
        vSettings = root.findViewById(R.id.vSettings);
    }

    public LinearLayout vBack;
    public LinearLayout vSettings;

    public static int LAYOUT_RES = R.layout.layout_page_device_info;
}
