/*
 * A notice with no outcome: both buttons share one listener that only closes the dialog, so
 * nothing in the delete flow changes whichever one is pressed.
 */
package com.pw.app.ipcpro.component.account;

import android.os.Bundle;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogUnsubscribe;

/**
 * Tells the user that the account still has a running subscription, which has to be cancelled
 * before the account is deleted. Either button closes it.
 */
public class DialogSubInfor extends DialogFragmentPromptRound {

    public static DialogSubInfor getInstance() {
        return new DialogSubInfor();
    }

    @Override
    protected int getResId() {
        return VhDialogUnsubscribe.LAYOUT_RES;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The view holder stays local, because no later callback needs the views.
        VhDialogUnsubscribe vh = new VhDialogUnsubscribe(view);
        // One listener serves both buttons, and neither button reports which one was pressed.
        ThrottleClickListener closeEvent = new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
            }
        };
        vh.vCancel.setOnClickListener(closeEvent);
        vh.vConfirm.setOnClickListener(closeEvent);
    }
}
