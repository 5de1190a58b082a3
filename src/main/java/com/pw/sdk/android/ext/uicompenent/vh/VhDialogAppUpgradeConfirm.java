/*
 * Caches the app-upgrade confirmation dialog's content text and its cancel and confirm buttons,
 * found once in an inflated root so callers can set the message and handlers.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogAppUpgradeConfirm {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_app_upgrade_confirm;

    public AppCompatTextView vContent;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Use a root inflated from LAYOUT_RES so every lookup finds its view.
     */
    public VhDialogAppUpgradeConfirm(View view) {
        vContent = view.findViewById(R.id.vContent);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
