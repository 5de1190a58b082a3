/*
 * Caches the FrameLayout under vContainer and the LinearLayoutTab under vTabLayout from an
 * inflated root; LAYOUT_RES names the layout.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.app3600eyes.R;
import com.un.componentax.widget.tablayout.LinearLayoutTab;

public class VhMain {
    public VhMain(View root){
        vContainer=root.findViewById(R.id.vContainer);
        vTabLayout=root.findViewById(R.id.vTabLayout);
    }

    public FrameLayout vContainer;
    public LinearLayoutTab vTabLayout;

    public static int LAYOUT_RES = R.layout.layout_page_main;
}
