/*
 * Exposes a layout id and binds nothing; it names the same layout as VhEmptyDevice.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import com.app3600eyes.R;

public class VhEmptyDefault {

    public static int LAYOUT_RES = R.layout.layout_page_empty_device;

    public VhEmptyDefault(View v) {
    }
}
