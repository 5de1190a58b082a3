/*
 * Caches the delete-confirmation dialog's views: four tip labels (vTip, vTip2, vTip3, vTip4), a
 * content text and cancel and confirm buttons, all found once in the inflated root.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogDeleteConfirm {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_delete_confirm;

    /**
     * The tip labels are separate views, so callers can fill or hide each one on its own.
     */
    public AppCompatTextView vTip;
    public AppCompatTextView vContent;
    public AppCompatTextView vTip2;
    public AppCompatTextView vTip3;
    public AppCompatTextView vTip4;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Expects a root inflated from LAYOUT_RES; findViewById returns null for any id it lacks.
     */
    public VhDialogDeleteConfirm(View view) {
        vTip = view.findViewById(R.id.vTip);
        vContent = view.findViewById(R.id.vContent);
        vTip2 = view.findViewById(R.id.vTip2);
        vTip3 = view.findViewById(R.id.vTip3);
        vTip4 = view.findViewById(R.id.vTip4);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
