/*
 * Holds the list and the cancel action of the timezone dialog, found in a view inflated from
 * LAYOUT_RES; the view under R.id.vList must be a RecycleViewMaxHeight.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.rv.RecycleViewMaxHeight;
import com.pw.sdk.android.ext.R;

public class VhDialogTimezoneSelect {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_timezone_select;

    public RecycleViewMaxHeight vList;
    public AppCompatTextView vCancel;

    public VhDialogTimezoneSelect(View inflate) {
        vList = inflate.findViewById(R.id.vList);
        vCancel = inflate.findViewById(R.id.vCancel);
    }
}
