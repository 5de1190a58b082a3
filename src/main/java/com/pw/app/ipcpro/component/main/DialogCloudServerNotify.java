/*
 * Rounded prompt dialog with cancel, ignore and confirm buttons and a formatted message. Callers
 * set the text and the listeners through chained setters before the view is created, and
 * onViewCreated binds them to the view holder. Each button closes the dialog first, then runs its
 * listener if one is set and clears it. As a result, a listener runs at most once per setter call.
 */
package com.pw.app.ipcpro.component.main;

import android.os.Bundle;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogCloudServerNotify;

public class DialogCloudServerNotify extends DialogFragmentPromptRound {
    protected VhDialogCloudServerNotify vh;

    public static DialogCloudServerNotify getInstance() {
        DialogCloudServerNotify instance = new DialogCloudServerNotify();
        return instance;
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_cloud_server_notify;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogCloudServerNotify(view);


        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                // Clearing after the call means a repeated tap runs no callback unless a new
                // listener has been set.
                if (eventCancel != null) {
                    eventCancel.onClick(v);
                    eventCancel = null;
                }
            }
        });


        vh.vNoMore.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                // The ignore listener is bound to the vNoMore view.
                if (eventIgnore != null) {
                    eventIgnore.onClick(v);
                    eventIgnore = null;
                }
            }
        });

        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                    eventConfirm = null;
                }
            }
        });

        // The text must be set through setContentText before the view is created, or this shows
        // the unset field.
        vh.vContent.setText(contextText);
    }

    /**
     * Each listener stays null until its setter is called and becomes null again after it has run.
     */
    private View.OnClickListener eventIgnore;
    private View.OnClickListener eventCancel;
    private View.OnClickListener eventConfirm;

    private String contextText;

    public DialogCloudServerNotify setContentText(String contextText, Object... args) {
        // The text is a format pattern, so a literal percent sign must be written as %%. For
        // example, ("%d devices", 3) gives "3 devices", and a pattern that does not match its
        // arguments throws here.
        this.contextText = String.format(contextText, args);
        return this;
    }

    public DialogCloudServerNotify setOnCancelEvent(View.OnClickListener eventCancel) {
        this.eventCancel = eventCancel;
        return this;
    }

    public DialogCloudServerNotify setOnConfirmEvent(View.OnClickListener eventConfirm) {
        this.eventConfirm = eventConfirm;
        return this;
    }

    public DialogCloudServerNotify setOnIgnoreEvent(View.OnClickListener eventIgnore) {
        this.eventIgnore = eventIgnore;
        return this;
    }


}
