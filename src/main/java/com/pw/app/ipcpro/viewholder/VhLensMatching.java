/*
 * Resolves a LinearLayout and a FrameLayout by id inside a page root the caller has inflated;
 * LAYOUT_RES holds the layout resource id for that page.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhLensMatching {
    public VhLensMatching(View root){
        vBack=root.findViewById(R.id.vBack);
        vContainer = root.findViewById(R.id.vContainer);
    }

    public LinearLayout vBack;

    public FrameLayout vContainer;

    public static int LAYOUT_RES = R.layout.layout_page_lens_matching;
}
