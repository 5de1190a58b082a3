/*
 * Binds the group-play page's outer FrameLayout and the vLayoutSplit frame, a ViewGroup that
 * callers can add child views into.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.app3600eyes.R;

public class VhGroupPlay {

    public static int LAYOUT_RES = R.layout.layout_page_group_play;

    public FrameLayout vAll;
    public FrameLayout vLayoutSplit;

    public VhGroupPlay(View view) {
        vAll = view.findViewById(R.id.vAll);
        vLayoutSplit = view.findViewById(R.id.vLayoutSplit);
    }
}
