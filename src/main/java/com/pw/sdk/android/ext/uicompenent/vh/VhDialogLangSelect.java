/*
 * Holds the language-select dialog's list and cancel button, found once in the inflated root;
 * unlike the other list dialogs, the list is a plain RecyclerView.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pw.sdk.android.ext.R;

public class VhDialogLangSelect {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_lang_select;

    public RecyclerView vList;
    public AppCompatTextView vCancel;

    /**
     * Pass a root inflated from LAYOUT_RES.
     */
    public VhDialogLangSelect(View view) {
        vList = view.findViewById(R.id.vList);
        vCancel = view.findViewById(R.id.vCancel);
    }
}
