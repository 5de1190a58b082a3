/*
 * Repeats VhLightSetting's three lookups with identical field types; LAYOUT_RES points at
 * layout_page_light_setting_integrate, and any id missing from the root leaves that field null.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhLightSettingIntegrate {

    public VhLightSettingIntegrate(View root){
        vBack = root.findViewById(R.id.vBack);
        vContainer = root.findViewById(R.id.vContainer);
        vSettings = root.findViewById(R.id.vSettings);
    }

    public LinearLayout vBack;
    public FrameLayout vContainer;
    public LinearLayout vSettings;

    public static int LAYOUT_RES = R.layout.layout_page_light_setting_integrate;
}
