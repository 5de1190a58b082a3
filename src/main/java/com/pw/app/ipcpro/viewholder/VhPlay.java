/*
 * Holds the single FrameLayout container found by id in a root view, so callers can use it without
 * repeating the lookup.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.app3600eyes.R;

public class VhPlay {
    public static int LAYOUT_RES = R.layout.layout_page_play;

    public FrameLayout vContainer;

    public VhPlay(View vRoot) {
        vContainer = (FrameLayout) vRoot.findViewById(R.id.vContainer);
    }
}
