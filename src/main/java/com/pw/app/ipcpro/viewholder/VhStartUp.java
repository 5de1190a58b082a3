/*
 * Holds the start-up page's animation view, pager and page indicator, found by id in a parent
 * inflated from LAYOUT_RES.
 */
package com.pw.app.ipcpro.viewholder;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.app3600eyes.R;

import me.relex.circleindicator.CircleIndicator3;

public class VhStartUp {
    public static int LAYOUT_RES = R.layout.layout_page_start_up;

    public LottieAnimationView vLottieAnimationView;
    public ViewPager2 vViewPager;
    /**
     * Not attached to vViewPager here; a caller must link the two.
     */
    public CircleIndicator3 vIndicator;

    public VhStartUp(View parent) {
        this.vLottieAnimationView = parent.findViewById(R.id.vLottieAnimationView);
        this.vViewPager = parent.findViewById(R.id.vViewPager);
        this.vIndicator = parent.findViewById(R.id.vIndicator);
    }
}
