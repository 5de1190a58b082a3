/*
 * Has the same bindings and layout resource as VhInfraredNgihtSetting: a back row, a vContainer
 * FrameLayout and a vSettings LinearLayout, each looked up once by id.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhInfraredNightSetting {

    public static int LAYOUT_RES = R.layout.layout_page_infrared_ngiht_setting;

    public LinearLayout vBack;
    public FrameLayout vContainer;
    public LinearLayout vSettings;

    public VhInfraredNightSetting(View v) {
        vBack = v.findViewById(R.id.vBack);
        vContainer = v.findViewById(R.id.vContainer);
        vSettings = v.findViewById(R.id.vSettings);
    }
}
