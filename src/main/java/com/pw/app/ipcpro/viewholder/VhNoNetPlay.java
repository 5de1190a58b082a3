/*
 * Keeps the single container frame found by id in the given view of the play page.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.app3600eyes.R;

public class VhNoNetPlay {
    public static int LAYOUT_RES = R.layout.layout_page_play;

    public FrameLayout vContainer;
    public VhNoNetPlay(View itemView) {
        vContainer = itemView.findViewById(R.id.vContainer);
    }
}
