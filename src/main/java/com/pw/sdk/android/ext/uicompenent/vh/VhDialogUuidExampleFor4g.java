/*
 * Holds a LinearLayout, an image, an editable text field and the cancel and confirm actions of
 * this dialog. Callers inflate LAYOUT_RES, pass the root here and work with the fields directly.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhDialogUuidExampleFor4g {

    public static int LAYOUT_RES = R.layout.layout_page_dialog_uuid_example_for_4g;

    public LinearLayout ll_id;
    public ImageView vImageView;
    /**
     * This is the only editable field in this holder; it keeps no copy of the text, so read the
     * current input through getText() on the field when it is needed.
     */
    public AppCompatEditText etcontent;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Each field takes the type declared above, so the layout's view under each id must match that
     * type, or construction throws ClassCastException.
     */
    public VhDialogUuidExampleFor4g(View inflate) {
        ll_id = inflate.findViewById(R.id.ll_id);
        vImageView = inflate.findViewById(R.id.vImageView);
        etcontent = inflate.findViewById(R.id.etcontent);
        vCancel = inflate.findViewById(R.id.vCancel);
        vConfirm = inflate.findViewById(R.id.vConfirm);
    }

}
