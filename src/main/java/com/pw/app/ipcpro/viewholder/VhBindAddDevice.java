/*
 * Finds the back area, tv2 and the next button by id in a root inflated from LAYOUT_RES, and keeps
 * them in public fields for the presenter.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * The 4G add-device page: the power-on hint in tv2 and a next button.
 */
public class VhBindAddDevice {
    public static int LAYOUT_RES = R.layout.layout_page_bind_add_device;

    public LinearLayout vBack;
    public AppCompatTextView tv2;
    public AppCompatTextView vNext;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhBindAddDevice(View root) {
        vBack = root.findViewById(R.id.vBack);
        tv2 = root.findViewById(R.id.tv2);
        vNext = root.findViewById(R.id.vNext);
    }
}
