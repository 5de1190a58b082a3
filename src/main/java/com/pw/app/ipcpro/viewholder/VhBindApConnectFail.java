/*
 * Holds five views of a connect-fail page, each found once by id in the root passed to the
 * constructor and exposed as a public field.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.app3600eyes.R;

public class VhBindApConnectFail {
    public static int LAYOUT_RES = R.layout.layout_page_bind_ap_connect_fail;

    public LinearLayout vBack;
    public AppCompatImageView vImg;
    public AppCompatTextView vPromptFail;
    public AppCompatTextView vManual;
    public AppCompatTextView vRetry;


    public VhBindApConnectFail(View root) {
        vBack = (LinearLayout) root.findViewById(R.id.vBack);
        vImg = (AppCompatImageView) root.findViewById(R.id.vImg);
        vPromptFail = (AppCompatTextView) root.findViewById(R.id.vPromptFail);
        // There is no explicit cast here; the generic findViewById result is checked against
        // AppCompatTextView on assignment, so a view of another type fails just as it would on the
        // cast lines.
        vManual = root.findViewById(R.id.vManual);
        vRetry = (AppCompatTextView) root.findViewById(R.id.vRetry);
    }
}
