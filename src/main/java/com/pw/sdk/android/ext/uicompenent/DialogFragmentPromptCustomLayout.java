/*
 * Serves as the base for custom-layout dialogs that size themselves to their content and sit
 * centered on screen. onCreate caches the host activity for subclasses. It then installs a window
 * setting that reports wrap-content for width, height and both maximums, with center gravity.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.ui.dialog.DialogWindowSetting;
import lib.common.util.display.DisplayUtil;

/**
 * 包含自定义XML，没占满屏的效果
 */
abstract class DialogFragmentPromptCustomLayout extends BaseDialogFragment {
    protected FragmentActivity mFragmentActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached so subclasses can use it for resources, toasts and keyboard handling.
        mFragmentActivity = getActivity();

        final Activity activity = getActivity();
        // Without an activity, no window setting is installed here and the dialog keeps whatever
        // setting it already had.
        if (null == activity) return;
        DisplayUtil.getDisplayMetrics(activity.getWindowManager());
        setDialogWindowSetting(new DialogWindowSetting() {
            @Override
            public int getWidth() {
                return WindowManager.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public int getHeight() {
                return WindowManager.LayoutParams.WRAP_CONTENT;
            }

            @Override
            public int getGravity() {
                return Gravity.CENTER;
            }

            public int getWidthMax() {
                return WindowManager.LayoutParams.WRAP_CONTENT;
            }

            public int getHeightMax() {
                return WindowManager.LayoutParams.WRAP_CONTENT;
            }
        });
    }
}
