/*
 * Hosts lens matching in one activity that switches between an init fragment and a confirm
 * fragment in the same container. The device id comes from the launching intent, and the activity
 * finishes if the view model rejects it. The init fragment is shown once setup is done. When the
 * camera init percent reaches 100, the activity either moves to the confirm fragment or, if init
 * did not complete, shows a dialog that closes it with a cancelled result.
 */
package com.pw.app.ipcpro.presenter.device.setting.lens;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.LifecycleOwner;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.setting.lens.FragmentLensMatchingConfirm;
import com.pw.app.ipcpro.component.device.setting.lens.FragmentLensMatchingInit;
import com.pw.app.ipcpro.viewholder.VhLensMatching;
import com.pw.app.ipcpro.viewmodel.device.setting.lens.VmLensMatching;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;

/**
 * 镜头匹配
 */
public class PresenterLensMatching extends PresenterAndroidBase {
    /**
     * Intent extra key for the int device id. A null intent or a missing extra leaves the id at 0,
     * and vm.initialize then decides on it.
     */
    public static final String INTENT_DEVICE_ID = "device_id";

    private static final String TAG_INIT = "init";
    private static final String TAG_MATCHING = "matching";

    VmLensMatching vm;
    VhLensMatching vh;

    @Override
    public void initData(FragmentActivity context) {
        super.initData(context);
        Intent intent = context.getIntent();
        int deviceId = 0;
        if (null != intent) {
            deviceId = intent.getIntExtra(INTENT_DEVICE_ID, 0);
        }

        if (!vm.initialize(deviceId)) {
            context.finish();
        }

    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        super.initDataEvent(owner);

        vm.observeCameraInitPercent(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer percent) {
                // Any value of 100 or more counts as done. Repeated updates at 100 do no harm
                // because setFragment returns early once the matching fragment exists.
                if (percent >= 100) {
                    if (vm.isInitComplete()) {
                        setFragment(vm.getDeviceId(), TAG_MATCHING);
                    } else {
                        // The dialog's only button leaves the activity with RESULT_CANCELED and no
                        // data.
                        DialogSingleButton.getInstance()
                                .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_app_init_failure))
                                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.try_again))
                                .setOnSingleEvent(new ThrottleClickListener() {
                                    @Override
                                    public void onThrottleClick(View v) {
                                        ActivityNavigator.finishWithResult(mFragmentActivity, Activity.RESULT_CANCELED, null);
                                    }
                                }).show(mFragmentActivity);
                    }
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Back reports RESULT_OK with an empty Intent, unlike the cancelled result of the
                // failure dialog.
                ActivityNavigator.finishWithResult(mFragmentActivity, Activity.RESULT_OK, new Intent());
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        setFragment(vm.getDeviceId(), TAG_INIT);
    }

    /**
     * Adds the fragment for a tag only if no fragment with that tag is attached, for example after
     * recreation or a repeated 100% update, and an unknown tag creates nothing. replace swaps out
     * whatever fragment is in vContainer. commitAllowingStateLoss lets the switch go through even
     * after the activity state has been saved.
     */
    private void setFragment(int deviceId, String tag) {
        FragmentManager fm = mFragmentActivity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(tag);
        if (null != fragment) {
            return;
        }

        if (TextUtils.equals(tag, TAG_INIT)) {
            fragment = FragmentLensMatchingInit.newInstance(deviceId);
        } else if (TextUtils.equals(tag, TAG_MATCHING)) {
            fragment = FragmentLensMatchingConfirm.newInstance(deviceId);
        }

        if (null != fragment) {
            FragmentTransaction transaction = fm.beginTransaction();
            transaction.replace(R.id.vContainer, fragment, tag);
            transaction.commitAllowingStateLoss();
        }
    }
}
