/*
 * Finds the back area, title, progress bar and WebView of the web feedback page by id in a root
 * inflated from LAYOUT_RES. It has the same fields as the mall holder but is bound to its own
 * layout.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

/**
 * The web feedback page, a WebView with a title and a load progress bar.
 */
public class VhAppSettingMallFeedBack {
    public static int LAYOUT_RES = R.layout.layout_page_app_setting_mall_feed_back;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public ProgressBar vProgressBar;
    public WebView vWebView;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhAppSettingMallFeedBack(View root) {
        vBack = root.findViewById(R.id.vBack);
        vTitle = root.findViewById(R.id.vTitle);
        vProgressBar = root.findViewById(R.id.vProgressBar);
        vWebView = root.findViewById(R.id.vWebView);
    }
}
