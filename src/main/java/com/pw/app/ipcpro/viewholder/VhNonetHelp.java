/*
 * Holds typed references to a back LinearLayout and two AppCompatImageViews, each found once by id
 * under a root view, so page code reads fields instead of repeating the tree search.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.app3600eyes.R;

public class VhNonetHelp {
    public static int LAYOUT_RES = R.layout.layout_page_nonet_help;

    public LinearLayout vBack;

    public AppCompatImageView vAnimImg;
    public AppCompatImageView vImg;

    public VhNonetHelp(View vRoot) {
        vBack = (LinearLayout) vRoot.findViewById(R.id.vBack);
        vAnimImg = (AppCompatImageView) vRoot.findViewById(R.id.vAnimImg);
        vImg = (AppCompatImageView) vRoot.findViewById(R.id.vImg);
    }
}
