/*
 * Caches the preinstalled dialog's views: the ll_id LinearLayout, an ImageView and cancel and
 * confirm buttons, found once in an inflated root so callers can set the image and handlers.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogPreinstalled {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_preinstalled;

    public LinearLayout ll_id;
    public ImageView vImageView;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Use a view inflated from LAYOUT_RES; any id missing from it leaves the matching field null.
     */
    public VhDialogPreinstalled(View view) {
        ll_id = view.findViewById(R.id.ll_id);
        vImageView = view.findViewById(R.id.vImageView);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
