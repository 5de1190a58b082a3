/*
 * Binds the single vAdd image from the empty-device layout, which VhEmptyDefault also names but
 * does not bind.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.app3600eyes.R;

public class VhEmptyDevice {

    public static int LAYOUT_RES = R.layout.layout_page_empty_device;

    public AppCompatImageView vAdd;

    public VhEmptyDevice(View v) {
        vAdd = v.findViewById(R.id.vAdd);
    }
}
