/*
 * Shows a rounded prompt dialog with content text, an optional prompt area, and confirm and cancel
 * buttons. Callers chain the setters before the view is created. onViewCreated then wires both
 * buttons, applies the optional text color and prompt hiding, and fills in the texts. Each button
 * closes the dialog first and then runs its listener, clearing it afterwards so a later tap cannot
 * call it again.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;
import android.view.View;
import lib.common.util.click.ThrottleClickListener;


import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogConfirmCancel;

/**
 * 简单提示、圆角
 * 确认，取消
 */

public class DialogConfirmOrCancel extends DialogFragmentPromptRound {
    protected VhDialogConfirmCancel vh;

    public static DialogConfirmOrCancel getInstance() {
        return new DialogConfirmOrCancel();
    }

    private View.OnClickListener eventConfirm;
    private View.OnClickListener eventCancel;

    private String contextText;
    private String confirmText;
    private String cancelText;
    private String promptText;

    /**
     * When true, onViewCreated gives both buttons the font_color1 color.
     */
    public boolean isSetConfirmAndCancelTextColor = false;
    /**
     * When false, onViewCreated hides the prompt row and the fl1 view.
     */
    public boolean isShowPrompt = true;


    private void setConfirmAndCancelTextColor() {
        vh.vCancel.setTextColor(mFragmentActivity.getResources().getColor(R.color.font_color1));
        vh.vConfirm.setTextColor(mFragmentActivity.getResources().getColor(R.color.font_color1));
    }

    public DialogConfirmOrCancel isSetConfirmAndCancelTextColor(boolean set) {
        isSetConfirmAndCancelTextColor = set;
        return this;
    }

    public DialogConfirmOrCancel isShowPrompt(boolean show) {
        isShowPrompt = show;
        return this;
    }

    /**
     * Uses GONE for both views, so they take no space in the layout.
     */
    private void setShowPrompt() {
        vh.llprompt.setVisibility(View.GONE);
        vh.fl1.setVisibility(View.GONE);
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_confirm_cancel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogConfirmCancel(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Closes before running the listener; the listener is then nulled so it fires at
                // most once per set.
                close();
                if (eventCancel != null) {
                    eventCancel.onClick(v);
                    eventCancel = null;
                }
            }
        });

        // Both flags are read only here, so they must be set before the view is created.
        if (isSetConfirmAndCancelTextColor)
            setConfirmAndCancelTextColor();
        if (!isShowPrompt)
            setShowPrompt();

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
        // Content is always set, while the button and prompt texts keep their layout defaults when
        // they are null or empty.
        vh.vContent.setText(contextText);

        if (confirmText != null && !confirmText.isEmpty()) {
            vh.vConfirm.setText(confirmText);
        }
        if (cancelText != null && !cancelText.isEmpty()) {
            vh.vCancel.setText(cancelText);
        }
        if (promptText != null && !promptText.isEmpty()) {
            vh.vPrompt.setText(promptText);
        }
    }

    /**
     * 设置提示信息
     */
    public DialogConfirmOrCancel setContentText(String format, Object... args) {
        // The text passes through String.format, so a literal % must be written as %%.
        contextText = String.format(format, args);
        return this;
    }

    /**
     * 设置是按钮文本
     */
    public DialogConfirmOrCancel setConfirmText(String format, Object... args) {
        confirmText = String.format(format, args);
        return this;
    }

    /**
     * 设置否按钮文本
     */
    public DialogConfirmOrCancel setCancelText(String format, Object... args) {
        cancelText = String.format(format, args);
        return this;
    }

    /**
     * 设置提示
     */
    public DialogConfirmOrCancel setPromptText(String format, Object... args) {
        promptText = String.format(format, args);
        return this;
    }

    /**
     * 是按钮的点击事件
     */
    public DialogConfirmOrCancel setOnConfirmEvent(View.OnClickListener event) {
        eventConfirm = event;
        return this;
    }

    public DialogConfirmOrCancel setOnCancelEvent(View.OnClickListener event) {
        eventCancel = event;
        return this;
    }
}
