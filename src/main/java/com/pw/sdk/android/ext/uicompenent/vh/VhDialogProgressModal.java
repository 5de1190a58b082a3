/*
 * Holds the one text view of the modal progress dialog, found by id in a view inflated from
 * LAYOUT_RES, so callers can set its message.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogProgressModal {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_progress_modal;

    public AppCompatTextView vContent;

    public VhDialogProgressModal(View inflate) {
        vContent = inflate.findViewById(R.id.vContent);
    }

}
