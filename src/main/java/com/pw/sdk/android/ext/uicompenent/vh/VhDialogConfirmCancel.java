/*
 * Caches the confirm-or-cancel dialog's views: a prompt text inside the llprompt LinearLayout
 * region, a content text alongside the fl1 FrameLayout, and cancel and confirm buttons, all found
 * once in the inflated root.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogConfirmCancel {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_confirm_cancel;

    /**
     * The containers llprompt and fl1 are exposed as well as the texts, so a caller can change a
     * whole region rather than a single text view.
     */
    public LinearLayout llprompt;
    public AppCompatTextView vPrompt;
    public FrameLayout fl1;
    public AppCompatTextView vContent;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Expects a root inflated from LAYOUT_RES; any id not in it yields a null field.
     */
    public VhDialogConfirmCancel(View view) {
        llprompt = view.findViewById(R.id.llprompt);
        vPrompt = view.findViewById(R.id.vPrompt);
        fl1 = view.findViewById(R.id.fl1);
        vContent = view.findViewById(R.id.vContent);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
