/*
 * Wires the guide's first page. Back and Skip close the whole guide, Next asks the shared view
 * model for page 2, and Next gets rounded corners from the theme.
 */
package com.pw.sdk.android.ext.commonui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vh.VhLensMatchingGuidePage1;
import com.pw.sdk.android.ext.commonui.vm.VmLensMatchingGuide;

public class PresenterLensMatchingGuidePage1 extends PresenterAndroidBase {

    VhLensMatchingGuidePage1 vh;
    VmLensMatchingGuide vm;

    @Override
    public void init(Fragment fragment) {
        super.init(fragment);

        // The view model is scoped to the host activity, so this is the same instance the guide
        // presenter observes. That is how changePage reaches it. It must run after super.init has
        // set mFragmentActivity.
        vm = new ViewModelProvider(mFragmentActivity).get(VmLensMatchingGuide.class);
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();

        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
        // Skipping and going back both close the guide entirely, because this is the first page.
        vh.vLayoutSkip.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        vh.vNext.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The host presenter observes this event and replaces this fragment with page 2.
                vm.changePage(2);
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // The small corner radius comes from a theme attribute, so it follows the active theme.
        int radius = ResourceUtil.getDimenFromAttr(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setCornerRadius(vh.vNext, radius);
    }
}
