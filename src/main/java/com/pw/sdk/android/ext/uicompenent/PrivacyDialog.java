/*
 * Builds a titleless, transparent-window dialog from the privacy layout and locks it open. All
 * setup happens in the constructor, so a caller only has to find the buttons in it and show it.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.pw.sdk.android.ext.uicompenent.vh.VhDialogPrivacy;

/**
 * The privacy policy prompt (layout VhDialogPrivacy.LAYOUT_RES). It cannot be cancelled: the
 * caller closes it from its exit and enter buttons.
 */
public class PrivacyDialog extends Dialog {

    public PrivacyDialog(Context context) {
        super(context);
        // Must come before setContentView: a window feature cannot be requested once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(VhDialogPrivacy.LAYOUT_RES);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            // A transparent window background lets only the layout's own background show around
            // the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }
}
