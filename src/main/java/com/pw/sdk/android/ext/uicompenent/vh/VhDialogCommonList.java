/*
 * Holds the generic list dialog's views: a title, a height-capped list and a cancel button, looked
 * up once so different callers can reuse one layout with their own adapters.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.rv.RecycleViewMaxHeight;
import com.pw.sdk.android.ext.R;

public class VhDialogCommonList {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_common_list;

    public AppCompatTextView vTitle;
    public RecycleViewMaxHeight vList;
    public AppCompatTextView vCancel;

    /**
     * Pass a view inflated from LAYOUT_RES, or the fields come back null.
     */
    public VhDialogCommonList(View view) {
        vTitle = view.findViewById(R.id.vTitle);
        vList = view.findViewById(R.id.vList);
        vCancel = view.findViewById(R.id.vCancel);
    }
}
