/*
 * Finds the back area, the progress bar and the WebView of the help page by id in a root inflated
 * from LAYOUT_RES; loading pages and updating progress are left to the caller.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.app3600eyes.R;

/**
 * The help page, a WebView with a load progress bar.
 */
public class VhAppSettingHelp {
    public static int LAYOUT_RES = R.layout.layout_page_app_setting_help;

    public LinearLayout vBack;
    public ProgressBar vProgressBar;
    public WebView vWebView;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAppSettingHelp(View root) {
        vBack = root.findViewById(R.id.vBack);
        vProgressBar = root.findViewById(R.id.vProgressBar);
        vWebView = root.findViewById(R.id.vWebView);
    }
}
