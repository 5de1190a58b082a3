/*
 * Binds the back row, the vContainer frame and the vSettings row of the infrared night setting
 * layout. VhInfraredNightSetting binds the same three ids from the same layout resource.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhInfraredNgihtSetting {

    public static int LAYOUT_RES = R.layout.layout_page_infrared_ngiht_setting;

    public LinearLayout vBack;
    public FrameLayout vContainer;
    public LinearLayout vSettings;

    public VhInfraredNgihtSetting(View v) {
        vBack = v.findViewById(R.id.vBack);
        vContainer = v.findViewById(R.id.vContainer);
        vSettings = v.findViewById(R.id.vSettings);
    }
}
