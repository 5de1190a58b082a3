/*
 * Gathers the rename dialog's views after inflation: a prompt, the name input, an error line, a
 * recommendation label, a list, and cancel and confirm actions. Callers inflate LAYOUT_RES, pass
 * the root here, then use the public fields to bind text and listeners.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.rv.RecycleViewMaxHeight;
import com.pw.sdk.android.ext.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhDialogRename {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_rename;

    public AppCompatTextView vPrompt;
    /**
     * The view under R.id.vNewName must be an EditTextNoWatch or a subclass, otherwise the
     * constructor throws ClassCastException.
     */
    public EditTextNoWatch vNewName;
    public AppCompatTextView vPromptError;
    public AppCompatTextView vRecommendName;
    public RecycleViewMaxHeight vRecyclerView;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    public VhDialogRename(View inflate) {
        vPrompt = inflate.findViewById(R.id.vPrompt);
        vNewName = inflate.findViewById(R.id.vNewName);
        vPromptError = inflate.findViewById(R.id.vPromptError);
        vRecommendName = inflate.findViewById(R.id.vRecommendName);
        vRecyclerView = inflate.findViewById(R.id.vRecyclerView);
        vCancel = inflate.findViewById(R.id.vCancel);
        vConfirm = inflate.findViewById(R.id.vConfirm);
    }

}
