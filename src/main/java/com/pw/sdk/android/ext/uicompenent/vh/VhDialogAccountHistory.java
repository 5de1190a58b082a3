/*
 * Holds the views of the account-history dialog: a height-capped list and a cancel button, looked
 * up once from an inflated root so callers can fill and wire them.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.rv.RecycleViewMaxHeight;
import com.pw.sdk.android.ext.R;

public class VhDialogAccountHistory {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_account_history;

    public RecycleViewMaxHeight vList;
    public AppCompatTextView vCancel;

    /**
     * Pass a view inflated from LAYOUT_RES; findViewById returns null for any id missing from that
     * tree.
     */
    public VhDialogAccountHistory(View view) {
        vList = view.findViewById(R.id.vList);
        vCancel = view.findViewById(R.id.vCancel);
    }
}
