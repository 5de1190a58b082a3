/*
 * Holds the back container, title text and web view found in an inflated web video page layout,
 * looking each one up once in the constructor.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhWebVideo {
    public static int LAYOUT_RES = R.layout.layout_page_web_video;

    public LinearLayout vBack;
    public AppCompatTextView vTitle;
    public WebView vWebView;

    public VhWebVideo(View v) {
        vBack = v.findViewById(R.id.vBack);
        vTitle = v.findViewById(R.id.vTitle);
        vWebView = v.findViewById(R.id.vWebView);
    }
}
