/*
 * Caches the naming dialog's views: a title, an EditTextNoWatch input held in vWifiName, a
 * recommendation label, a RecyclerView of suggestions and cancel and confirm buttons, all found
 * once in the inflated root.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.pw.sdk.android.ext.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhDialogName {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_name;

    public AppCompatTextView vDialogTitle;
    public EditTextNoWatch vWifiName;
    public AppCompatTextView vRecommendName;
    public RecyclerView vRecyclerView;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;
    /**
     * Expects a view inflated from LAYOUT_RES; any id not present leaves its field null, and
     * callers must supply the list's adapter and layout manager.
     */
    public VhDialogName(View view){
        vDialogTitle = view.findViewById(R.id.vDialogTitle);
        vWifiName = view.findViewById(R.id.vWifiName);
        vRecommendName = view.findViewById(R.id.vRecommendName);
        vRecyclerView = view.findViewById(R.id.vRecyclerView);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
