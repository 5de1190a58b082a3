/*
 * Resolves the six views of the layout named by LAYOUT_RES from a supplied root and stores them in
 * public fields. Field names and types match those of VhBindStartBind, but the two classes share
 * no supertype. Inflation stays with the caller.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindStartBind4gIpc {
    public static int LAYOUT_RES = R.layout.layout_page_bind_start_bind_4g_ipc;
    public LinearLayout vBack;
    public AppCompatImageView vDeviceType;
    public ProgressBar vProgressBar;
    public LinearLayout vShowCount;
    public AppCompatTextView vCount;
    public AppCompatTextView vPrompt;

    /**
     * The lookups do not depend on one another, so their order is free. A missing id gives null
     * rather than an exception, and a view of another type throws ClassCastException here.
     */
    public VhBindStartBind4gIpc(View v) {
        vBack = v.findViewById(R.id.vBack);
        vDeviceType = v.findViewById(R.id.vDeviceType);
        vProgressBar = v.findViewById(R.id.vProgressBar);
        vShowCount = v.findViewById(R.id.vShowCount);
        vCount = v.findViewById(R.id.vCount);
        vPrompt = v.findViewById(R.id.vPrompt);
    }
}
