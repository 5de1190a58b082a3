/*
 * Base for the device-list guide dialogs: a frameless, centered dialog that fills the screen width
 * and recolors the host activity's status bar while it is shown. onCreate saves the original
 * status bar color and applies the guide background color; close and dismissAllowingStateLoss both
 * restore the saved color. Subclasses supply their layout through getResId and, from their
 * buttons, call close and then the listener stored by setOnConfirmEvent.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import android.app.Activity;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.ui.dialog.DialogWindowSetting;
import lib.common.util.display.DisplayUtil;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingEmpty;

/**
 * <p>
 * 引导页基类
 * </p>
 */
public abstract class DialogDeviceListGuidePageBase extends BaseDialogFragment {


    /**
     * Captured in onCreate and cleared in close, so once the dialog closes, later status bar
     * resets do nothing.
     */
    protected FragmentActivity mFragmentActivity;

    protected View.OnClickListener eventConfirm;

    /**
     * Holds the status bar color saved in onCreate; it stays 0 if no activity was available at
     * that point.
     */
    private int mOriginalStatusBarColor;


    private void resetStatusBar() {
        Activity activity = mFragmentActivity;
        // Skipped when the activity is gone or finishing, so no color is written to a window that
        // is being torn down.
        if (activity != null && !activity.isFinishing()) {
            mFragmentActivity.getWindow().setStatusBarColor(mOriginalStatusBarColor);
        }
    }

    @Override
    public void close() {
        resetStatusBar();
        // Cleared after restoring, so any later resetStatusBar, such as from a
        // dismissAllowingStateLoss, finds null and does not reapply the saved color.
        mFragmentActivity = null;
        super.close();
    }

    @Override
    public void dismissAllowingStateLoss() {
        resetStatusBar();
        super.dismissAllowingStateLoss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set in onCreate, before the dialog is built, so the frameless style applies; a
        // theme of 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        mFragmentActivity = getActivity();
        Activity activity = getActivity();
        // Without an activity, the status bar change and the window and view settings are all
        // skipped.
        if (activity == null) return;

        Window window = mFragmentActivity.getWindow();
        // The color is saved before it is overwritten, because close and dismissAllowingStateLoss
        // write this saved value back.
        mOriginalStatusBarColor = window.getStatusBarColor();
        window.setStatusBarColor(ResourceUtil.getColor(getContext(), R.color.color_guide_dialog_bg));


        // 设定 Dialog Window 显示配置
        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(activity.getWindowManager());
        // The display metrics are read once here, so the sizes reflect the screen at creation
        // time: full pixel width, a match-parent height, and centered content.
        setDialogWindowSetting(new DialogWindowSetting() {
            @Override
            public int getGravity() {
                return Gravity.CENTER;
            }

            @Override
            public int getWidth() {
                return dm.widthPixels;
            }

            public int getWidthMax() {
                return dm.widthPixels;
            }

            @Override
            public int getHeight() {
                return ViewGroup.LayoutParams.MATCH_PARENT;
            }

            public int getHeightMax() {
                return dm.heightPixels;
            }
        });

        setDialogViewSetting(new DialogViewSettingEmpty());
    }


    /**
     * Returns this so the call can be chained after getInstance(); passing null means the buttons
     * only close the dialog.
     */
    public DialogDeviceListGuidePageBase setOnConfirmEvent(View.OnClickListener event) {
        eventConfirm = event;
        return this;
    }

}
