/*
 * Finds two LinearLayouts, vBack and vSettings, in the given root; LAYOUT_RES identifies the
 * layout.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhMediaAdvanced {
    public VhMediaAdvanced(View root){
        vBack=root.findViewById(R.id.vBack);
        vSettings = root.findViewById(R.id.vSettings);
    }

    public LinearLayout vBack;

    public LinearLayout vSettings;

    public static int LAYOUT_RES = R.layout.layout_page_media_advanced;
}
