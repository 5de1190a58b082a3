/*
 * Holds a title, a RecycleViewMaxHeight list and a cancel action for this selection dialog, looked
 * up by id in a view inflated from LAYOUT_RES; there is no confirm field.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.rv.RecycleViewMaxHeight;
import com.pw.sdk.android.ext.R;

public class VhDialogVideoDefinationSelect {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_video_defination_select;

    public AppCompatTextView vTitle;
    public RecycleViewMaxHeight vList;
    public AppCompatTextView vCancel;

    public VhDialogVideoDefinationSelect(View inflate) {
        vTitle = inflate.findViewById(R.id.vTitle);
        vList = inflate.findViewById(R.id.vList);
        vCancel = inflate.findViewById(R.id.vCancel);
    }
}
