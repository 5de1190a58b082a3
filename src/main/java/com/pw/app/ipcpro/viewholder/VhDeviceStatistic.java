package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

/**
 * Looks up the two views of the layout named by LAYOUT_RES under a supplied root and keeps them as
 * public fields.
 */
public class VhDeviceStatistic {
    public static int LAYOUT_RES = R.layout.layout_page_device_statistic;
    public LinearLayout vBack;
    public LinearLayout vSettings;

    public VhDeviceStatistic(View v) {
        vBack = v.findViewById(R.id.vBack);
        vSettings = v.findViewById(R.id.vSettings);
    }
}
