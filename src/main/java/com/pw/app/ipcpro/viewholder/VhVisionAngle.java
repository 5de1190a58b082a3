/*
 * Holds the back button and settings container of the vision angle page, both found by id in a
 * parent inflated from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhVisionAngle {
    public static int LAYOUT_RES = R.layout.layout_page_vision_angle;

    public LinearLayout vBack;
    public LinearLayout vSettings;

    public VhVisionAngle(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vSettings = parent.findViewById(R.id.vSettings);
    }
}
