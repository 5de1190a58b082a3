/*
 * Binds a WebView, its vWebParent frame and a close image from the invite comment layout. No page
 * is loaded, no WebView settings are changed and no listeners are attached here.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.app3600eyes.R;

public class VhInviteAwsComment {

    public static int LAYOUT_RES = R.layout.layout_page_invite_aws_comment;

    public FrameLayout vWebParent;
    public WebView vWebView;
    public AppCompatImageView vClose;

    public VhInviteAwsComment(View v) {
        vWebParent = v.findViewById(R.id.vWebParent);
        vWebView = v.findViewById(R.id.vWebView);
        vClose = v.findViewById(R.id.vClose);
    }
}
