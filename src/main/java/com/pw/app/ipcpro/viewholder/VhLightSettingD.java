/*
 * Uses the same three lookups and field types as VhLightSetting; only LAYOUT_RES differs, and a
 * field stays null for any id the given root lacks.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhLightSettingD {

    public VhLightSettingD(View root){
        vBack = root.findViewById(R.id.vBack);
        vContainer = root.findViewById(R.id.vContainer);
        vSettings = root.findViewById(R.id.vSettings);
    }

    public LinearLayout vBack;
    public FrameLayout vContainer;
    public LinearLayout vSettings;

    public static int LAYOUT_RES = R.layout.layout_page_light_setting_d;
}
