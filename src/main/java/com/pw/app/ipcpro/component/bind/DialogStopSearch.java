/*
 * Confirm/cancel dialog whose content text and two button labels are set through setters before it
 * is shown, then applied in onViewCreated. Both buttons share one throttled handler that dismisses
 * the dialog and then calls the listener from setOnConfirmEvent with the pressed view. That view
 * is the only way the listener can tell which button was pressed. The listener is cleared after
 * its first call, so each listener set fires at most once.
 */
package com.pw.app.ipcpro.component.bind;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogConfirmCancel;

import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;

public class DialogStopSearch extends BaseDialogFragment {

    public static DialogStopSearch getInstance() {
        DialogStopSearch fragment = new DialogStopSearch();
        return (DialogStopSearch) fragment;
    }

    private View.OnClickListener onClickListener;
    private VhDialogConfirmCancel vh;
    private String contextText;
    private String firstOption;
    private String secondOption;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogViewSetting(new DialogViewSettingRound());
    }

    /**
     * Drops the view holder and content text, so the content must be set again before the dialog
     * is reused; the option labels and any listener not yet fired are kept.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        vh = null;
        contextText = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vh = new VhDialogConfirmCancel(view);
        // A null or empty label leaves the layout's own text on that button.
        if (!TextUtils.isEmpty(firstOption)) {
            vh.vCancel.setText(firstOption);
        }
        if (!TextUtils.isEmpty(secondOption)) {
            vh.vConfirm.setText(secondOption);
        }
        ThrottleClickListener clickListener = new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The dialog is dismissed before the listener runs, so the listener sees it
                // already closing.
                dismissAllowingStateLoss();
                if (onClickListener != null) {
                    onClickListener.onClick(v);
                    onClickListener = null;
                }
            }
        };
        vh.vCancel.setOnClickListener(clickListener);
        vh.vConfirm.setOnClickListener(clickListener);

        // If setContentText was never called, the text is null and the content view shows nothing.
        vh.vContent.setText(contextText);
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_confirm_cancel;
    }

    /**
     * Formats at once with String.format, so text is a format string; for example, ("Stop %s?",
     * "search") gives "Stop search?", while text ending in a lone % throws an
     * IllegalFormatException.
     */
    public DialogStopSearch setContentText(String text, Object... contentObjects) {
        this.contextText = String.format(text, contentObjects);
        return this;
    }

    public void setFirstOption(String firstOption) {
        this.firstOption = firstOption;
    }

    public DialogStopSearch setOnConfirmEvent(View.OnClickListener listener) {
        this.onClickListener = listener;
        return this;
    }

    public void setSecondOption(String secondOption) {
        this.secondOption = secondOption;
    }
}
