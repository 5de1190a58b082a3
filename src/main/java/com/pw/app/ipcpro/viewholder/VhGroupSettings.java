/*
 * Binds the group-settings page's root and its rename, select and disband rows. Each is a
 * LinearLayoutCompat found by id in the constructor.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.app3600eyes.R;

public class VhGroupSettings {

    public static int LAYOUT_RES = R.layout.layout_page_group_settings;

    /**
     * vRoot gives one reference to the page's root container, kept next to the three row fields.
     */
    public LinearLayoutCompat vRoot;
    public LinearLayoutCompat vRename;
    public LinearLayoutCompat vSelect;
    public LinearLayoutCompat vDisband;

    public VhGroupSettings(View view) {
        vRoot = view.findViewById(R.id.vRoot);
        vRename = view.findViewById(R.id.vRename);
        vSelect = view.findViewById(R.id.vSelect);
        vDisband = view.findViewById(R.id.vDisband);
    }
}
