/*
 * Holds the content text, the single action and a LinearLayout for a one-button dialog, each found
 * by id in the view passed in, which should come from LAYOUT_RES.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogSingleButton {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_single_button;

    public AppCompatTextView vContent;
    /**
     * The view under R.id.vSingleLL must be a LinearLayout, or the constructor throws
     * ClassCastException.
     */
    public LinearLayout vSingleLL;
    public AppCompatTextView vSingle;

    public VhDialogSingleButton(View inflate) {
        vContent = inflate.findViewById(R.id.vContent);
        vSingleLL = inflate.findViewById(R.id.vSingleLL);
        vSingle = inflate.findViewById(R.id.vSingle);
    }

}
