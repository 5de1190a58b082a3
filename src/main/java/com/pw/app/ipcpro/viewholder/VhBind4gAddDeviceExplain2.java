/*
 * Finds the back area and the next button of the second 4G help page by id in a root inflated from
 * LAYOUT_RES, for the presenter to wire.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * The second help page of the 4G bind.
 */
public class VhBind4gAddDeviceExplain2 {
    public static int LAYOUT_RES = R.layout.layout_page_bind_4g_add_device_explain2;

    public LinearLayout vBack;
    public AppCompatTextView vNext;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhBind4gAddDeviceExplain2(View root) {
        vBack = root.findViewById(R.id.vBack);
        vNext = root.findViewById(R.id.vNext);
    }
}
