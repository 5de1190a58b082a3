/*
 * Holds one FrameLayout, vContainer, found by id in the root given to the constructor; it is null
 * if the id is absent.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.FrameLayout;

import com.app3600eyes.R;

public class VhBindDevice {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device;

    public FrameLayout vContainer;

    public VhBindDevice(View root) {
        vContainer = root.findViewById(R.id.vContainer);
    }
}
