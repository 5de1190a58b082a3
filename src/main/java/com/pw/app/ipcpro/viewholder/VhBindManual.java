/*
 * Holds twelve views of a manual bind page: an animation image, a WebView, three hint texts, and
 * two button groups, vLayoutNext with vNext and vLayoutConfirm with vYes and vNo. Each is found by
 * id once in the constructor's root and kept in a public field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindManual {
    public static int LAYOUT_RES = R.layout.layout_page_bind_manual;

    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public AppCompatImageView vAnimImg;
    public WebView vWebView;
    public AppCompatTextView vHintText1;
    public AppCompatTextView vHintText2;
    public AppCompatTextView vHintText3;

    public LinearLayout vLayoutNext;
    public AppCompatTextView vNext;
    public LinearLayout vLayoutConfirm;
    public AppCompatTextView vYes;
    public AppCompatTextView vNo;


    public VhBindManual(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        vAnimImg = (AppCompatImageView) root.findViewById(R.id.vAnimImg);
        // The WebView is only located here; no settings are applied and no page is loaded.
        vWebView = (WebView) root.findViewById(R.id.vWebView);
        vHintText1 = (AppCompatTextView) root.findViewById(R.id.vHintText1);
        vHintText2 = (AppCompatTextView) root.findViewById(R.id.vHintText2);
        vHintText3 = (AppCompatTextView) root.findViewById(R.id.vHintText3);
        // vLayoutNext and vLayoutConfirm use the generic lookup, which is checked against
        // LinearLayout on assignment.
        vLayoutNext = root.findViewById(R.id.vLayoutNext);
        vNext = (AppCompatTextView) root.findViewById(R.id.vNext);
        vLayoutConfirm = root.findViewById(R.id.vLayoutConfirm);
        vYes = (AppCompatTextView) root.findViewById(R.id.vYes);
        vNo = (AppCompatTextView) root.findViewById(R.id.vNo);
    }
}
