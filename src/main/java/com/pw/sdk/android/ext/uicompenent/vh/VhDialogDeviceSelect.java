/*
 * Holds the device-select dialog's views: a title, a height-capped list of devices and a cancel
 * button, looked up once from the inflated root.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.rv.RecycleViewMaxHeight;
import com.pw.sdk.android.ext.R;

public class VhDialogDeviceSelect {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_device_select;

    public AppCompatTextView vTitle;
    public RecycleViewMaxHeight vList;
    public AppCompatTextView vCancel;

    /**
     * Pass a view inflated from LAYOUT_RES or the fields stay null.
     */
    public VhDialogDeviceSelect(View view) {
        vTitle = view.findViewById(R.id.vTitle);
        vList = view.findViewById(R.id.vList);
        vCancel = view.findViewById(R.id.vCancel);
    }
}
