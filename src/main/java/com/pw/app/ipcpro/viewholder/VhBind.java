/*
 * Keeps the one container of the bind screen, found by id in a root inflated from LAYOUT_RES;
 * everything shown in it is added later.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.app3600eyes.R;

/**
 * The bind screen: PresenterBind puts each step's fragment into vContainer.
 */
public class VhBind {
    public static int LAYOUT_RES = R.layout.layout_page_bind;

    public FrameLayout vContainer;

    /**
     * root must be inflated from LAYOUT_RES; an id it lacks leaves that field null.
     */
    public VhBind(View root) {
        vContainer = root.findViewById(R.id.vContainer);
    }
}
