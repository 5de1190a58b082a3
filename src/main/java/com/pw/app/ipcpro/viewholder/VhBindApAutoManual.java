/*
 * Caches five views of one bind page in public fields. The constructor looks each id up once in
 * the root it is given, so that root should be the inflated LAYOUT_RES hierarchy; any id it lacks
 * leaves its field null.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindApAutoManual {
    public static int LAYOUT_RES = R.layout.layout_page_bind_ap_auto_manual;

    public LinearLayout vBack;
    public AppCompatTextView vBindType;
    public AppCompatImageView vImg;
    public AppCompatTextView vManualTitle;
    public AppCompatTextView vNext;


    /**
     * Each cast fails at construction if the view with that id is of a different type.
     */
    public VhBindApAutoManual(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vBindType = (AppCompatTextView) root.findViewById(R.id.vBindType);
        vImg = (AppCompatImageView) root.findViewById(R.id.vImg);
        vManualTitle = (AppCompatTextView) root.findViewById(R.id.vManualTitle);
        vNext = (AppCompatTextView) root.findViewById(R.id.vNext);
    }
}
