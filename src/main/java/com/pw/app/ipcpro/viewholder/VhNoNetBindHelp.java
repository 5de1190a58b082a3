/*
 * Holds a LinearLayout and an AppCompatImageView found by id in an inflated page root, with
 * LAYOUT_RES naming that page's layout.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.app3600eyes.R;

public class VhNoNetBindHelp {

    public VhNoNetBindHelp(View root){
        vBack = root.findViewById(R.id.vBack);
        vAnimImg = root.findViewById(R.id.vAnimImg);
    }

    public LinearLayout vBack;
    public AppCompatImageView vAnimImg;

    public static int LAYOUT_RES = R.layout.layout_page_nonet_help;
}
