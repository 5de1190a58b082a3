/*
 * Wires the guide's second page. Back returns to page 1 through the shared view model, Skip closes
 * the guide, and Next opens device settings for the guided device before closing. Next also gets
 * theme-based rounded corners.
 */
package com.pw.sdk.android.ext.commonui;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.biz.BizFlowBind;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vh.VhLensMatchingGuidePage2;
import com.pw.sdk.android.ext.commonui.vm.VmLensMatchingGuide;

public class PresenterLensMatchingGuidePage2 extends PresenterAndroidBase {
    private static final String TAG = "PresenterLensMatchingGuidePage2";

    VhLensMatchingGuidePage2 vh;
    VmLensMatchingGuide vm;

    @Override
    public void init(Fragment fragment) {
        super.init(fragment);

        // This is the activity-scoped view model, shared with the guide presenter and page 1. It
        // also holds the device id that was validated at startup.
        vm = new ViewModelProvider(mFragmentActivity).get(VmLensMatchingGuide.class);
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();

        // Unlike on page 1, back here steps to the previous page instead of closing the guide.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                vm.changePage(1);
            }
        });

        vh.vLayoutSkip.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        vh.vNext.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Settings are opened for the view model's device id before the guide finishes,
                // while the activity is still available as the launching context.
                BizFlowBind.goToSettingsAfterGuide(mFragmentActivity, vm.getDeviceId());
                mFragmentActivity.finish();
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // Uses the same theme-derived small radius as page 1, so the Next buttons on both pages
        // match.
        int radius = ResourceUtil.getDimenFromAttr(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setCornerRadius(vh.vNext, radius);
    }
}
