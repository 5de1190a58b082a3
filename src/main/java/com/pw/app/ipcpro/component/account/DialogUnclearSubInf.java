/*
 * Stacks on the DialogDeleteConfirm passed to getInstance. Cancel closes only this dialog and
 * leaves the confirmation showing; confirm closes both.
 */
package com.pw.app.ipcpro.component.account;

import android.os.Bundle;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogUnclearSubInf;

/**
 * Shown when the subscription state could not be read. Confirm goes on as if there were none and
 * closes the delete confirmation too, as an "unavailable" state does; cancel returns to it.
 */
public class DialogUnclearSubInf extends DialogFragmentPromptRound {

    /**
     * A plain field, so after the system recreates the dialog it is null and confirm closes only
     * this dialog.
     */
    private DialogDeleteConfirm dialogDeleteConfirm;

    public static DialogUnclearSubInf getInstance(DialogDeleteConfirm dialogDeleteConfirm) {
        DialogUnclearSubInf dialog = new DialogUnclearSubInf();
        dialog.dialogDeleteConfirm = dialogDeleteConfirm;
        return dialog;
    }

    @Override
    protected int getResId() {
        return VhDialogUnclearSubInf.LAYOUT_RES;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        VhDialogUnclearSubInf vh = new VhDialogUnclearSubInf(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // dialogDeleteConfirm stays open, so the user can choose again.
                close();
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // This dialog closes first, then the confirmation beneath it, which leaves the
                // user on the delete-account page itself.
                close();
                if (dialogDeleteConfirm != null) {
                    dialogDeleteConfirm.close();
                }
            }
        });
    }
}
