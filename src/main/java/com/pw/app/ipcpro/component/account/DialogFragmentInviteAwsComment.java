/*
 * Hosts the invite page in a rounded dialog. onViewCreated hands the event name and the lock to a
 * new PresenterInviteAwsComment, and onDismiss releases the lock. The two-argument constructor is
 * the real entry point; the empty one, which the framework uses to recreate the fragment, leaves
 * both fields null.
 */
package com.pw.app.ipcpro.component.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import lib.common.app.dialog.BaseDialogFragment;

import com.pw.app.ipcpro.presenter.account.PresenterInviteAwsComment;
import com.pw.app.ipcpro.viewholder.VhInviteAwsComment;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The review invitation: a WebView page for one invite event. PresenterMain takes the lock before
 * it opens this dialog, so only one invitation shows at a time; closing the dialog gives it back.
 * The naming rule would look for PresenterDialogInviteAwsComment, so the presenter is attached
 * here by hand.
 */
public class DialogFragmentInviteAwsComment extends BaseDialogFragment {

    private String eventName;
    private ReentrantLock reentrantLock;
    private PresenterInviteAwsComment presenter;

    public DialogFragmentInviteAwsComment() {
    }

    public DialogFragmentInviteAwsComment(String eventName, ReentrantLock reentrantLock) {
        this.eventName = eventName;
        this.reentrantLock = reentrantLock;
    }

    @Override
    protected int getResId() {
        return VhInviteAwsComment.LAYOUT_RES;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogViewSetting(new DialogViewSettingRound());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A dialog recreated by the system has no event to show.
        if (eventName == null) {
            // Allowing state loss lets this dismissal go through even when the view is created
            // after the activity has saved its state.
            dismissAllowingStateLoss();
            return;
        }
        // The presenter closes the page (window_close, a redirect) by clicking vClose.
        view.findViewById(com.app3600eyes.R.id.vClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        presenter = new PresenterInviteAwsComment();
        presenter.setEventName(eventName);
        presenter.setReentrantLock(reentrantLock);
        // The presenter gets its event and lock before init, so init can rely on both being set.
        presenter.init(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Unlocks only when this thread holds the lock, since unlock from any other thread throws
        // IllegalMonitorStateException; a null lock, as in a recreated dialog, is skipped.
        if (reentrantLock != null && reentrantLock.isHeldByCurrentThread()) {
            reentrantLock.unlock();
        }
    }
}
