/*
 * Holds a single text view, vSearchFail, looked up once in the root passed to the constructor; it
 * is null if that id is absent.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindDeviceWireSearchEmpty {
    public static int LAYOUT_RES = R.layout.layout_page_bind_device_wire_search_empty;

    public AppCompatTextView vSearchFail;


    public VhBindDeviceWireSearchEmpty(View root) {
        vSearchFail = root.findViewById(R.id.vSearchFail);
    }
}
