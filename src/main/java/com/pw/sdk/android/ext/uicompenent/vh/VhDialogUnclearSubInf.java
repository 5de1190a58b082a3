/*
 * Holds the content text and the cancel and confirm actions of a dialog, found by id in a view
 * inflated from LAYOUT_RES.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogUnclearSubInf {

    /**
     * Names the same layout as VhDialogUnclearSubscribe, so both holders bind the same three ids
     * from it.
     */
    public static int LAYOUT_RES = R.layout.layout_page_dialog_unclear_subscribe;

    public AppCompatTextView vContent;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    public VhDialogUnclearSubInf(View inflate) {
        vContent = inflate.findViewById(R.id.vContent);
        vCancel = inflate.findViewById(R.id.vCancel);
        vConfirm = inflate.findViewById(R.id.vConfirm);
    }

}
