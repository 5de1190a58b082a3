/*
 * Drives the two-page lens matching guide. It reads the device id from the launch intent and lets
 * the shared view model validate it, closing the screen on failure. It then shows page 1 and swaps
 * pages whenever the view model emits a page-change event. The page presenters post those events
 * through the same activity-scoped view model.
 */
package com.pw.sdk.android.ext.commonui;

import android.content.Intent;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import app.livedata.NonNullObserver;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vh.VhLensMatchingGuide;
import com.pw.sdk.android.ext.commonui.vm.VmLensMatchingGuide;

public class PresenterLensMatchingGuide extends PresenterAndroidBase {
    private static final String TAG = "PresenterLensMatchingGuide";
    public static final String INTENT_DEVICE_ID = "device_id";

    private static final String FRAGMENT_PAGE_1 = "page_1";
    private static final String FRAGMENT_PAGE_2 = "page_2";

    VhLensMatchingGuide vh;
    VmLensMatchingGuide vm;

    /**
     * Shows the page for the tag in vContainer. If a fragment with that tag already exists,
     * nothing happens, so repeated events for the current page do not rebuild it. A tag that
     * matches neither page commits nothing.
     */
    private void setFragment(String tag) {
        FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (fragment != null) {
            return;
        }

        if (TextUtils.equals(tag, FRAGMENT_PAGE_1)) {
            fragment = FragmentLensMatchingGuidePage1.newInstance();
        } else if (TextUtils.equals(tag, FRAGMENT_PAGE_2)) {
            fragment = FragmentLensMatchingGuidePage2.newInstance();
        }

        if (fragment != null) {
            FragmentTransaction ft = fm.beginTransaction();
            // replace removes whichever page is currently in the container, so only one page is
            // ever shown.
            ft.replace(R.id.vContainer, fragment, tag);
            // commitAllowingStateLoss lets a page change that arrives after state is saved go
            // through without throwing. Such a change may be lost when the activity is restored.
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public void initData(FragmentActivity activity) {
        super.initData(activity);

        Intent intent = activity.getIntent();
        // A missing intent or extra leaves the id at 0, and vm.initialize decides whether that is
        // acceptable.
        int deviceId = 0;
        if (intent != null) {
            deviceId = intent.getIntExtra(INTENT_DEVICE_ID, 0);
        }

        if (!vm.initialize(deviceId)) {
            // 初始化不成功，退出页面
            activity.finish();
        }
    }

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        super.initDataEvent(lifecycleOwner);

        vm.observeChangePageEvent(lifecycleOwner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer index) {
                AppLog.log(TAG + ":onChangeWithCheck: index=" + index);

                String tag = null;
                // Index 1 maps to page 1 and index 2 to page 2. Any other index leaves the tag
                // null, so setFragment adds nothing.
                switch (index) {
                    case 1:
                        tag = FRAGMENT_PAGE_1;
                        break;
                    case 2:
                        tag = FRAGMENT_PAGE_2;
                        break;
                }

                setFragment(tag);
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // Page 1 is the starting page. It is only added if no page 1 fragment is already present.
        setFragment(FRAGMENT_PAGE_1);
    }
}
