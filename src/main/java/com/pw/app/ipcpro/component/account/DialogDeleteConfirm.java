/*
 * A two-button prompt whose actions the caller supplies through chained setters before showing it.
 * Either listener may be left null; the dialog then just closes on cancel and does nothing on
 * confirm.
 */
package com.pw.app.ipcpro.component.account;

import android.os.Bundle;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogDeleteConfirm;

/**
 * The warning shown when the delete-account page opens. Cancel closes it and runs the cancel
 * event; confirm only runs the confirm event, which closes the dialog itself when it is done.
 */
public class DialogDeleteConfirm extends DialogFragmentPromptRound {

    private VhDialogDeleteConfirm vh;
    /**
     * Plain fields set before show(); a dialog the system recreates through the no-argument path
     * has neither of them.
     */
    private View.OnClickListener eventConfirm;
    private View.OnClickListener eventCancel;

    public static DialogDeleteConfirm getInstance() {
        return new DialogDeleteConfirm();
    }

    @Override
    protected int getResId() {
        return VhDialogDeleteConfirm.LAYOUT_RES;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogDeleteConfirm(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Cancel always closes the dialog, even when no cancel event is set.
                close();
                if (eventCancel != null) {
                    eventCancel.onClick(v);
                }
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Confirm never closes the dialog here; the event receives the clicked view and
                // has to call close() itself when it is done.
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                }
            }
        });
    }

    /**
     * Returns this, so it chains with setOnCancelEvent and show().
     */
    public DialogDeleteConfirm setOnConfirmEvent(View.OnClickListener event) {
        eventConfirm = event;
        return this;
    }

    public DialogDeleteConfirm setOnCancelEvent(View.OnClickListener event) {
        eventCancel = event;
        return this;
    }
}
