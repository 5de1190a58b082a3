/*
 * Holds the content text, a region text view and the cancel and confirm actions of the region
 * dialog. Construct it with a view inflated from LAYOUT_RES, because any field whose id is missing
 * there stays null.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogSwitchRegion {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_switch_region;

    public AppCompatTextView vContent;
    public AppCompatTextView vSwitchRegion;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    public VhDialogSwitchRegion(View inflate) {
        vContent = inflate.findViewById(R.id.vContent);
        vSwitchRegion = inflate.findViewById(R.id.vSwitchRegion);
        vCancel = inflate.findViewById(R.id.vCancel);
        vConfirm = inflate.findViewById(R.id.vConfirm);
    }
}
