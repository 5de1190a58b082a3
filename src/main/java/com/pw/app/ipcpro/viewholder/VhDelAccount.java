package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.app3600eyes.R;

/**
 * Caches the two views of the layout named by LAYOUT_RES, found by id under a given root, in
 * public fields.
 */
public class VhDelAccount {
    public static int LAYOUT_RES = R.layout.layout_page_del_account;
    public LinearLayout vBack;
    public FrameLayout vContainer;

    public VhDelAccount(View v) {
        vBack = v.findViewById(R.id.vBack);
        vContainer = v.findViewById(R.id.vContainer);
    }
}
