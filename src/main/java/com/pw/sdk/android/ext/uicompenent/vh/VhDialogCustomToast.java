/*
 * Holds the single content text view of the custom toast dialog, found once in the inflated root.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogCustomToast {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_custom_toast;

    public AppCompatTextView vContent;

    /**
     * The root must come from LAYOUT_RES.
     */
    public VhDialogCustomToast(View view) {
        vContent = view.findViewById(R.id.vContent);
    }
}
