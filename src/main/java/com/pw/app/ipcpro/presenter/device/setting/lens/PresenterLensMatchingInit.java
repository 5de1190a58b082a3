/*
 * Init step of lens matching: shows the camera init percent from the activity-scoped view model on
 * a progress bar and a percentage label. Each non-null update is logged, then applied to both
 * views.
 */
package com.pw.app.ipcpro.presenter.device.setting.lens;

import android.os.Build;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import app.livedata.NonNullObserver;

import com.pw.app.ipcpro.viewholder.VhLensMatchingInit;
import com.pw.app.ipcpro.viewmodel.device.setting.lens.VmLensMatching;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;

import java.util.Locale;

/**
 * 镜头匹配-初始化界面
 */
public class PresenterLensMatchingInit extends PresenterAndroidBase {
    private static final String TAG = "PresenterLensMatchingInit";
    VmLensMatching vm;
    VhLensMatchingInit vh;

    @Override
    public void initData(Fragment fragment) {
        super.initData(fragment);
        vm = new ViewModelProvider(mFragmentActivity).get(VmLensMatching.class);
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        super.initDataEvent(owner);
        vm.observeCameraInitPercent(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer percent) {
                AppLog.debug(TAG + ":onChangeWithCheck() called with: percent = [" + percent + "]");
                // The animated two-argument setProgress exists only from API 24 (N); older
                // versions set the value without animation.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    vh.vProgressBar.setProgress(percent, true);
                } else {
                    vh.vProgressBar.setProgress(percent);
                }
                // A value of 45, for example, is shown as "45%", since %% gives a literal percent
                // sign.
                vh.vPercent.setText(String.format(Locale.getDefault(), "%d%%", percent));
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // A maximum of 100 matches the percent scale, so each percent value can be set directly.
        vh.vProgressBar.setMax(100);
    }
}
