/*
 * Caches the group-name dialog's views: a title, an EditTextNoWatch input for the name and cancel
 * and confirm buttons, found once in an inflated root so callers read the text on confirm.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhDialogGroupName {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_group_name;

    public AppCompatTextView vTitle;
    public EditTextNoWatch vName;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * The root must come from LAYOUT_RES; absent ids give null fields.
     */
    public VhDialogGroupName(View view) {
        vTitle = view.findViewById(R.id.vTitle);
        vName = view.findViewById(R.id.vName);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
