/*
 * Keeps the privacy dialog's views in public fields so callers can set text and button listeners
 * without repeated lookups; pass it a view inflated from LAYOUT_RES.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pw.sdk.android.ext.R;

public class VhDialogPrivacy {

    public static int LAYOUT_RES = R.layout.layout_dialog_privacy;
    public TextView tv_note;
    public TextView tv_privacy_tips;
    public View line;
    public LinearLayout layout_to_do;
    public Button btn_exit;
    public Button btn_enter;

    /**
     * Each lookup searches only the given view's subtree, so an id missing there leaves its field
     * null, and a view of another type under that id throws ClassCastException.
     */
    public VhDialogPrivacy(View inflate) {
        tv_note = inflate.findViewById(R.id.tv_note);
        tv_privacy_tips = inflate.findViewById(R.id.tv_privacy_tips);
        line = inflate.findViewById(R.id.line);
        layout_to_do = inflate.findViewById(R.id.layout_to_do);
        btn_exit = inflate.findViewById(R.id.btn_exit);
        btn_enter = inflate.findViewById(R.id.btn_enter);
    }
}
