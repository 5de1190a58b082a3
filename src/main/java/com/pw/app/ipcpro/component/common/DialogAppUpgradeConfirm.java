/*
 * A rounded prompt dialog asking the user to confirm an app upgrade. onCreate sizes the window
 * from the screen metrics, and onViewCreated binds the view holder, wires the two buttons and
 * applies any button text set earlier through the chained setters. Those setters must run before
 * the view is created, because the text is read only in onViewCreated. Each button closes the
 * dialog first and then runs its listener once.
 */
package com.pw.app.ipcpro.component.common;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import lib.common.ui.dialog.DialogWindowSetting;
import lib.common.util.display.DisplayUtil;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogAppUpgradeConfirm;

public class DialogAppUpgradeConfirm extends DialogFragmentPromptRound {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = DisplayUtil.getDisplayMetrics(mFragmentActivity.getWindowManager());
        this.setDialogWindowSetting(new DialogWindowSetting() {
            @Override
            public int getWidth() {
                // Width is 90% of the screen width, truncated to an int; for example, a screen
                // 1080 px wide gives 972 px.
                return (int) (0.9 * (double) (dm.widthPixels));
            }

            public int getWidthMax() {
                return 0;
            }

            @Override
            public int getHeight() {
                // Height is 35% of the screen height, truncated to an int; for example, a screen
                // 2340 px tall gives 819 px.
                return (int) (0.35 * (double) (dm.heightPixels));
            }

            public int getHeightMax() {
                return 0;
            }

            @Override
            public int getGravity() {
                return Gravity.CENTER;
            }
        });
    }

    public static DialogAppUpgradeConfirm getInstance() {
        return new DialogAppUpgradeConfirm();
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_app_upgrade_confirm;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogAppUpgradeConfirm(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                // The listener is cleared after it runs, so a later tap that gets past the
                // throttle does not fire it a second time.
                if (eventCancel != null) {
                    eventCancel.onClick(v);
                    eventCancel = null;
                }
            }
        });

        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {


            @Override
            public void onThrottleClick(View v) {
                close();

                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                    eventConfirm = null;
                }
            }
        });
        // The body text comes from the new-version string resource.
        vh.vContent.setText(ResourceUtil.getString(mFragmentActivity, R.string.str_has_new_app_version));
        // A custom button label replaces the layout's default only when it is non-null and
        // non-empty; otherwise the layout text stays.
        if (confirmText != null && !confirmText.isEmpty()) {
            vh.vConfirm.setText(confirmText);
        }
        if (cancelText != null && !cancelText.isEmpty()) {
            vh.vCancel.setText(cancelText);
        }
    }

    protected VhDialogAppUpgradeConfirm vh;
    private String cancelText;
    private String confirmText;
    private String contextText;
    private View.OnClickListener eventCancel;
    private View.OnClickListener eventConfirm;

    /**
     * The label is built with String.format, so format and args follow its rules; for example,
     * ("%d days", 3) gives "3 days".
     */
    public DialogAppUpgradeConfirm setCancelText(String format, Object... args) {
        this.cancelText = String.format(format, args);
        return this;
    }

    public DialogAppUpgradeConfirm setConfirmText(String format, Object... args) {
        this.confirmText = String.format(format, args);
        return this;
    }

    public DialogAppUpgradeConfirm setContentText(String format, Object... args) {
        this.contextText = String.format(format, args);
        return this;
    }

    public DialogAppUpgradeConfirm setOnCancelEvent(View.OnClickListener listener) {
        this.eventCancel = listener;
        return this;
    }

    public DialogAppUpgradeConfirm setOnConfirmEvent(View.OnClickListener listener) {
        this.eventConfirm = listener;
        return this;
    }
}
