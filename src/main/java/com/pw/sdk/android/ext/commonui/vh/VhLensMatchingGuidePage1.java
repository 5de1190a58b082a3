/*
 * Holds the views of the first lens matching guide page, found by id in a view inflated from
 * LAYOUT_RES.
 */
package com.pw.sdk.android.ext.commonui.vh;

import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.airbnb.lottie.LottieAnimationView;
import com.pw.sdk.android.ext.R;

public class VhLensMatchingGuidePage1 {

    public static int LAYOUT_RES = R.layout.layout_page_lens_matching_guide_page1;

    /**
     * Back, skip and next controls, and a Lottie animation view, each filled by findViewById on
     * the root given to the constructor.
     */
    public LinearLayout vBack;
    public LinearLayout vLayoutSkip;
    public AppCompatTextView vSkip;
    public LottieAnimationView vLottie;
    public AppCompatTextView vNext;

    /**
     * If v was not inflated from LAYOUT_RES, the lookups return null and the fields stay null.
     */
    public VhLensMatchingGuidePage1(View v) {
        vBack = v.findViewById(R.id.vBack);
        vLayoutSkip = v.findViewById(R.id.vLayoutSkip);
        vSkip = v.findViewById(R.id.vSkip);
        vLottie = v.findViewById(R.id.vLottie);
        vNext = v.findViewById(R.id.vNext);
    }
}
