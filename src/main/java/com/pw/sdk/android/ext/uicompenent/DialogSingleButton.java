/*
 * Shows a message with one button that closes the dialog and then fires its listener once. Setters
 * store plain or styled content, a button label and an optional row background; onViewCreated
 * applies them, with styled content taking precedence over plain text.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;
import android.text.Spanned;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogSingleButton;

public class DialogSingleButton extends DialogFragmentPromptRound {
    private String contextText;
    private Spanned contextTextSpanned;
    protected VhDialogSingleButton vh;
    /**
     * When true, onViewCreated paints the button row with singleLLBackgroundColor and the label in
     * color_primary_black.
     */
    private boolean isSetSingleLLAndSingleText = false;
    /**
     * Read only when isSetSingleLLAndSingleText is true; if never set it stays 0, which as an ARGB
     * colour is fully transparent.
     */
    private int singleLLBackgroundColor;

    public static DialogSingleButton getInstance() {
        return new DialogSingleButton();
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_single_button;
    }

    private String confirmText;
    private View.OnClickListener eventConfirm;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogSingleButton(view);
        vh.vSingle.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                    eventConfirm = null;// 防止重複caller
                }
            }
        });
        // Plain text is written first and then replaced by the Spanned content when one is set, so
        // setting both shows only the Spanned one.
        vh.vContent.setText(contextText);

        if (ObjectUtil.isNotNull(contextTextSpanned)) {
            vh.vContent.setText(contextTextSpanned);
        }

        if(isSetSingleLLAndSingleText){
            vh.vSingleLL.setBackgroundColor(singleLLBackgroundColor);
            vh.vSingle.setTextColor(mFragmentActivity.getResources().getColor(R.color.color_primary_black));
        }

        // A null or empty label keeps the layout's default button text.
        if (confirmText != null && !confirmText.isEmpty()) {
            vh.vSingle.setText(confirmText);
        }
    }
    public DialogSingleButton setConfirmText(String textFormat, Object... args) {
        confirmText = String.format(textFormat, args);
        return this;
    }

    public DialogSingleButton setContentText(String textFormat, Object... args) {
        contextText = String.format(textFormat, args);
        return this;
    }

    public DialogSingleButton setContextSpanned(Spanned content){
        contextTextSpanned = content;
        return this;
    }

    public DialogSingleButton setOnSingleEvent(View.OnClickListener onClickListener) {
        eventConfirm = onClickListener;
        return this;
    }

    /**
     * Enables the row styling; call setSingleLLBackgroundColor too, or the row is painted with
     * colour 0.
     */
    public DialogSingleButton setSingleLLAndSingleText(){
        isSetSingleLLAndSingleText = true;
        return this;
    }

    public DialogSingleButton setSingleLLBackgroundColor(int color){
        singleLLBackgroundColor = color;
        return this;
    }
}
