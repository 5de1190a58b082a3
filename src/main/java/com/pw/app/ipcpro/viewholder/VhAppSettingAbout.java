/*
 * Finds the back area, the app name text and the agreement and privacy rows by id in a root
 * inflated from LAYOUT_RES, and keeps them in public fields for the presenter.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * The about page: app name and version, agreement and privacy links.
 */
public class VhAppSettingAbout {
    /**
     * The layout the root must come from, since the ids below are looked up in it.
     */
    public static int LAYOUT_RES = R.layout.layout_page_app_setting_about;

    public LinearLayout vBack;
    public AppCompatTextView vAppName;
    public LinearLayout vAgreement;
    public LinearLayout vPrivacy;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAppSettingAbout(View root) {
        vBack = root.findViewById(R.id.vBack);
        vAppName = root.findViewById(R.id.vAppName);
        vAgreement = root.findViewById(R.id.vAgreement);
        vPrivacy = root.findViewById(R.id.vPrivacy);
    }
}
