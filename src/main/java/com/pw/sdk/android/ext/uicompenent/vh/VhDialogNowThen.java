/*
 * Holds the now-or-later dialog's views: the llprompt LinearLayout with its prompt text, the fl1
 * FrameLayout and content text, and cancel and confirm buttons, each looked up once from the
 * inflated root.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogNowThen {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_now_then;

    public LinearLayout llprompt;
    public AppCompatTextView vPrompt;
    public FrameLayout fl1;
    public AppCompatTextView vContent;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * The root must be inflated from LAYOUT_RES; findViewById returns null for ids it lacks.
     */
    public VhDialogNowThen(View view) {
        llprompt = view.findViewById(R.id.llprompt);
        vPrompt = view.findViewById(R.id.vPrompt);
        fl1 = view.findViewById(R.id.fl1);
        vContent = view.findViewById(R.id.vContent);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
