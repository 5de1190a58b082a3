/*
 * Holds the views of the second lens matching guide page, found by id in a view inflated from
 * LAYOUT_RES.
 */
package com.pw.sdk.android.ext.commonui.vh;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;

public class VhLensMatchingGuidePage2 {

    public static int LAYOUT_RES = R.layout.layout_page_lens_matching_guide_page2;

    /**
     * The same back, skip and next ids as page one, but without an animation view.
     */
    public LinearLayout vBack;
    public LinearLayout vLayoutSkip;
    public AppCompatTextView vSkip;
    public AppCompatTextView vNext;

    public VhLensMatchingGuidePage2(View v) {
        vBack = v.findViewById(R.id.vBack);
        vLayoutSkip = v.findViewById(R.id.vLayoutSkip);
        vSkip = v.findViewById(R.id.vSkip);
        vNext = v.findViewById(R.id.vNext);
    }
}
