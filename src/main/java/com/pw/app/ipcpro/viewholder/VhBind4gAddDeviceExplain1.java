/*
 * Finds the back area, the tutorial link text and the next button of the first 4G help page by id
 * in a root inflated from LAYOUT_RES, for the presenter to wire.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * The first help page of the 4G bind.
 */
public class VhBind4gAddDeviceExplain1 {
    public static int LAYOUT_RES = R.layout.layout_page_bind_4g_add_device_explain1;

    public LinearLayout vBack;
    public AppCompatTextView vNetWorkConnectTutorial;
    public AppCompatTextView vNext;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhBind4gAddDeviceExplain1(View root) {
        vBack = root.findViewById(R.id.vBack);
        vNetWorkConnectTutorial = root.findViewById(R.id.vNetWorkConnectTutorial);
        vNext = root.findViewById(R.id.vNext);
    }
}
