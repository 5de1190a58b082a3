/*
 * Binds the guide page's website text, the vExp frame and the logo image by id from the view
 * inflated from LAYOUT_RES. No text, images or listeners are set here.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhGuide {

    public static int LAYOUT_RES = R.layout.layout_page_guide;

    public AppCompatTextView vWebSite;
    public FrameLayout vExp;
    public AppCompatImageView vLogo;

    public VhGuide(View v) {
        vWebSite = v.findViewById(R.id.vWebSite);
        vExp = v.findViewById(R.id.vExp);
        vLogo = v.findViewById(R.id.vLogo);
    }
}
