/*
 * Finds the vBack, vContainer and vSettings views in an inflated page root. VhLightSettingD,
 * VhLightSettingIntegrate and VhLightSettingLowPower do the same lookups and differ only in
 * LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhLightSetting {

    public VhLightSetting(View root){
        vBack = root.findViewById(R.id.vBack);
        vContainer = root.findViewById(R.id.vContainer);
        vSettings = root.findViewById(R.id.vSettings);
    }

    public LinearLayout vBack;
    public FrameLayout vContainer;
    public LinearLayout vSettings;

    public static int LAYOUT_RES = R.layout.layout_page_light_setting;
}
