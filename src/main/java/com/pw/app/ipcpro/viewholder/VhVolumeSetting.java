/*
 * Holds the back button, a FrameLayout container and the settings LinearLayout of the volume
 * setting page, found by id in a parent inflated from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhVolumeSetting {
    public static int LAYOUT_RES = R.layout.layout_page_volume_setting;

    public LinearLayout vBack;
    public FrameLayout vContainer;
    public LinearLayout vSettings;

    public VhVolumeSetting(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vContainer = parent.findViewById(R.id.vContainer);
        this.vSettings = parent.findViewById(R.id.vSettings);
    }
}
