/*
 * Holds three text views and the cancel and confirm actions of the device info dialog, so callers
 * can set the text of vMac, vIp and vGateway.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogSearchDeviceInfo {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_search_device_info;

    public AppCompatTextView vMac;
    public AppCompatTextView vIp;
    public AppCompatTextView vGateway;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * The lookups run once, here; if the view tree is replaced later, the fields still point at
     * the old views.
     */
    public VhDialogSearchDeviceInfo(View inflate) {
        vMac = inflate.findViewById(R.id.vMac);
        vIp = inflate.findViewById(R.id.vIp);
        vGateway = inflate.findViewById(R.id.vGateway);
        vCancel = inflate.findViewById(R.id.vCancel);
        vConfirm = inflate.findViewById(R.id.vConfirm);
    }

}
