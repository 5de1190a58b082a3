/*
 * Holds the same four kinds of views as the contact-us holder, back button, title, WebView and
 * progress bar, but from the manual page layout named by LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhWebManual {
    public static int LAYOUT_RES = R.layout.layout_page_web_manual;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public WebView vWebView;
    public ProgressBar vProgressBar;

    public VhWebManual(View parent) {
        this.vBack = parent.findViewById(R.id.vBack);
        this.vTitle = parent.findViewById(R.id.vTitle);
        this.vWebView = parent.findViewById(R.id.vWebView);
        // The progress bar keeps the visibility the layout gives it; nothing here ties it to page
        // loading.
        this.vProgressBar = parent.findViewById(R.id.vProgressBar);
    }
}
