/*
 * Holds the share page's back button, shared-device list and add button, found by id in a parent
 * inflated from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app3600eyes.R;

public class VhShare {
    public static int LAYOUT_RES = R.layout.layout_page_share;

    public LinearLayout vBack;
    /**
     * No adapter is set here, so the list shows nothing until a caller supplies one.
     */
    public RecyclerView vSharedDevices;
    public AppCompatTextView vAdd;

    public VhShare(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vSharedDevices = parent.findViewById(R.id.vSharedDevices);
        this.vAdd = parent.findViewById(R.id.vAdd);
    }
}
