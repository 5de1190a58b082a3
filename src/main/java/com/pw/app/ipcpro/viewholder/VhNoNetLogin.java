/*
 * Holds a container frame and a tab strip found by id in the given view; nothing here inflates
 * LAYOUT_RES, so the caller must supply an already inflated view.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.app3600eyes.R;
import com.un.componentax.widget.tablayout.LinearLayoutTab;

public class VhNoNetLogin {
    public static int LAYOUT_RES = R.layout.layout_page_nonet_main;

    public FrameLayout vContainer;
    public LinearLayoutTab vTabLayout;
    public VhNoNetLogin(View itemView) {
        vContainer = itemView.findViewById(R.id.vContainer);
        vTabLayout = itemView.findViewById(R.id.vTabLayout);
    }
}
