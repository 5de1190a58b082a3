/*
 * Holds the title, back area and content container views found by id in LAYOUT_RES; callers build
 * it from a view inflated from that layout.
 */
package com.pw.sdk.android.ext.commonui.vh;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhCloud {

    public static int LAYOUT_RES = R.layout.layout_page_cloud;

    public LinearLayout vBack;
    public AppCompatTextView tv_title;
    public FrameLayout vContainer;

    /**
     * findViewById searches only inside v, so v must be the inflated LAYOUT_RES root or the fields
     * end up null.
     */
    public VhCloud(View v) {
        vBack = v.findViewById(R.id.vBack);
        tv_title = v.findViewById(R.id.tv_title);
        vContainer = v.findViewById(R.id.vContainer);
    }
}
