/*
 * Holds the content text and the cancel and confirm actions of the unsubscribe dialog, each looked
 * up by id in a view inflated from LAYOUT_RES.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogUnsubscribeConfirm {

    /**
     * Shared with VhDialogUnsubscribe, so renaming an id in this layout breaks both constructors'
     * lookups.
     */
    public static int LAYOUT_RES = R.layout.layout_page_dialog_unsubscribe_confirm;

    public AppCompatTextView vContent;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    public VhDialogUnsubscribeConfirm(View inflate) {
        vContent = inflate.findViewById(R.id.vContent);
        vCancel = inflate.findViewById(R.id.vCancel);
        vConfirm = inflate.findViewById(R.id.vConfirm);
    }

}
