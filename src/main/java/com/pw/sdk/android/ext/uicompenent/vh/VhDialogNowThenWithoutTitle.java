/*
 * Caches the untitled now-or-later dialog's views: the fl1 FrameLayout, a content text and cancel
 * and confirm buttons, without the prompt region of the titled variant.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogNowThenWithoutTitle {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_now_then_without_title;

    public FrameLayout fl1;
    public AppCompatTextView vContent;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Pass a view inflated from LAYOUT_RES, or the fields come back null.
     */
    public VhDialogNowThenWithoutTitle(View view) {
        fl1 = view.findViewById(R.id.fl1);
        vContent = view.findViewById(R.id.vContent);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
