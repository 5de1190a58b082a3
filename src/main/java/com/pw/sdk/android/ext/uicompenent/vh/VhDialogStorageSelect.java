/*
 * Holds the list and the cancel action of the storage selection dialog, found by id in a view
 * inflated from LAYOUT_RES; this holder has no confirm view field.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pw.sdk.android.ext.R;

public class VhDialogStorageSelect {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_storage_select;

    public RecyclerView vList;
    public AppCompatTextView vCancel;

    public VhDialogStorageSelect(View inflate) {
        vList = inflate.findViewById(R.id.vList);
        vCancel = inflate.findViewById(R.id.vCancel);
    }
}
