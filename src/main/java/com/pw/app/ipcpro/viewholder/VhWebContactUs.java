/*
 * Holds the contact-us web page's back button, title, WebView and progress bar, found by id in a
 * parent inflated from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhWebContactUs {
    public static int LAYOUT_RES = R.layout.layout_page_web_contact_us;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    /**
     * No WebView settings, client or URL are set here, so JavaScript stays off by default until a
     * caller enables it.
     */
    public WebView vWebView;
    public ProgressBar vProgressBar;

    public VhWebContactUs(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vTitle = parent.findViewById(R.id.vTitle);
        this.vWebView = parent.findViewById(R.id.vWebView);
        this.vProgressBar = parent.findViewById(R.id.vProgressBar);
    }
}
