/*
 * Caches the add-share dialog's views (a prompt label, an input field and cancel and confirm
 * buttons), found once in an inflated root so callers can set text and attach listeners directly.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhDialogAddShare {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_add_share;

    public AppCompatTextView vPrompt;
    public EditTextNoWatch vContent;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * The root must come from LAYOUT_RES, otherwise the lookups return null.
     */
    public VhDialogAddShare(View view) {
        vPrompt = view.findViewById(R.id.vPrompt);
        vContent = view.findViewById(R.id.vContent);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }


}
