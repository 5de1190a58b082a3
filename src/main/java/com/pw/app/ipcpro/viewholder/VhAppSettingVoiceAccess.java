/*
 * Finds the back area and the three assistant rows by id in a root inflated from LAYOUT_RES, and
 * keeps them in public fields so the presenter can attach a click to each row.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

/**
 * The voice assistant guides page: one entry for each assistant.
 */
public class VhAppSettingVoiceAccess {
    public static int LAYOUT_RES = R.layout.layout_page_app_setting_voice_access;

    public LinearLayout vBack;
    public LinearLayout vAmazon;
    public LinearLayout vGoogle;
    public LinearLayout vTmall;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAppSettingVoiceAccess(View root) {
        vBack = root.findViewById(R.id.vBack);
        vAmazon = root.findViewById(R.id.vAmazon);
        vGoogle = root.findViewById(R.id.vGoogle);
        vTmall = root.findViewById(R.id.vTmall);
    }
}
