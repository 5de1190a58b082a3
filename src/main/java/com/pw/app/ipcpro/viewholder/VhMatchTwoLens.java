/*
 * Looks up three LinearLayouts by id in an inflated page root and keeps them in public fields;
 * LAYOUT_RES is the layout resource that goes with it.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import com.app3600eyes.R;

public class VhMatchTwoLens {
    public VhMatchTwoLens(View root){
        vBack=root.findViewById(R.id.vBack);
        vLayoutLenMatching = root.findViewById(R.id.vLayoutLenMatching);
        vLayoutMotionTracking= root.findViewById(R.id.vLayoutMotionTracking);
    }

    public LinearLayout vBack;

    public LinearLayout vLayoutLenMatching;

    public LinearLayout vLayoutMotionTracking;

    public static int LAYOUT_RES = R.layout.layout_page_match_two_lens;
}
