/*
 * Binds a FrameLayout container and a LinearLayoutTab tab bar by id from a given root view at
 * construction. It exposes them as public fields next to the layout resource id.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.app3600eyes.R;
import com.un.componentax.widget.tablayout.LinearLayoutTab;

public class VhNonetMain {
    public static int LAYOUT_RES = R.layout.layout_page_nonet_main;

    public FrameLayout vContainer;
    public LinearLayoutTab vTabLayout;

    public VhNonetMain(View vRoot) {
        vContainer = (FrameLayout) vRoot.findViewById(R.id.vContainer);
        vTabLayout = (LinearLayoutTab) vRoot.findViewById(R.id.vTabLayout);
    }
}
