/*
 * Builds a cancel/confirm dialog without a title, with content text and optional bold, centring
 * and colour tweaks set through chained setters before showing. The setters only store values;
 * onViewCreated creates the view holder, wires both buttons and then applies the formatting in a
 * fixed order: setTextFormat, the not-centre override, the primary colour override, and finally
 * the bold typefaces. Each button closes the dialog and then calls its listener once, clearing it
 * afterwards. Button labels replace the layout defaults only when non-empty, while the content
 * text is always written.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogNowThenWithoutTitle;

public class DialogNowOrThenWithoutTitle extends DialogFragmentPromptRound {

    private String contextText;
    protected VhDialogNowThenWithoutTitle vh;

    private boolean isLeftBold = false;
    private boolean isRightBold = false;
    private boolean isContentBold = false;
    private boolean isSetCenter = false;
    private boolean isSetContextNotCenter = false;
    private boolean isSetContextTextPrimary = false;

    public static DialogNowOrThenWithoutTitle getInstance() {
        return new DialogNowOrThenWithoutTitle();
    }

    /**
     * Sets DEFAULT_BOLD only for elements whose flag is true; it never clears bold, so false flags
     * leave the layout's typeface in place.
     */
    private void setBold() {
        if(isLeftBold){
            vh.vCancel.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (isRightBold){
            vh.vConfirm.setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (isContentBold){
            vh.vContent.setTypeface(Typeface.DEFAULT_BOLD);
        }
    }

    private void setContentTextPrimary() {
        int textPrimary = ResourceUtil.resolveAttrColor(mFragmentActivity, R.attr.color_default_content_primary);
        vh.vContent.setTextColor(textPrimary);
    }

    private void setContextNotCenter() {
        vh.vContent.setGravity(Gravity.NO_GRAVITY);
    }

    /**
     * Same idea as the titled dialog's style but without a title: content centred at 16sp in
     * checkbox_false, both buttons at 17sp in font_color1.
     */
    private void setTextFormat() {
        vh.vContent.setGravity(Gravity.CENTER);
        vh.vContent.setTextColor(mFragmentActivity.getResources().getColor(R.color.checkbox_false));

        vh.vCancel.setTextColor(mFragmentActivity.getResources().getColor(R.color.font_color1));
        vh.vConfirm.setTextColor(mFragmentActivity.getResources().getColor(R.color.font_color1));

        vh.vContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        vh.vCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        vh.vConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_now_then_without_title;
    }

    private String cancelText;
    private String confirmText;

    private View.OnClickListener eventCancel;
    private View.OnClickListener eventConfirm;


    public DialogNowOrThenWithoutTitle isSetContentBold(boolean setContextBold) {
        isContentBold = setContextBold;
        return this;
    }

    public DialogNowOrThenWithoutTitle isSetContentTextPrimary(boolean setContextTextPrimary) {
        isSetContextTextPrimary = setContextTextPrimary;
        return this;
    }

    public DialogNowOrThenWithoutTitle isSetContextNotCenter(boolean setContextNotCenter) {
        isSetContextNotCenter = setContextNotCenter;
        return this;
    }

    public DialogNowOrThenWithoutTitle isSetLeftBold(boolean setLeftBold) {
        isLeftBold = setLeftBold;
        return this;
    }

    public DialogNowOrThenWithoutTitle isSetRightBold(boolean setRightBold) {
        isRightBold = setRightBold;
        return this;
    }

    public DialogNowOrThenWithoutTitle isSetTextCenter(boolean setTextCenter) {
        isSetCenter = setTextCenter;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogNowThenWithoutTitle(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The dialog closes before the listener runs, and closes even when no listener was
                // set.
                close();
                if (eventCancel != null) {
                    eventCancel.onClick(v);
                    eventCancel = null;// 防止重複caller
                }
            }
        });

        // The not-centre flag runs after setTextFormat and resets only the content gravity; the
        // primary flag then replaces only the content colour, leaving the 16sp size from
        // setTextFormat in place.
        if (isSetCenter) {
            setTextFormat();
        }

        if (isSetContextNotCenter) {
            setContextNotCenter();
        }

        if (isSetContextTextPrimary) {
            setContentTextPrimary();
        }

        // Typeface is set after the colour and size steps and does not touch them. isRightBold
        // sets the typeface, while a custom confirm label is also fake bold at the paint level
        // below, so a custom confirm label renders bold even when isRightBold is false.
        setBold();

        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                    eventConfirm = null;// 防止重複caller
                }
            }
        });

        // Written unconditionally, so without setContentText the layout's default content is
        // replaced.
        vh.vContent.setText(contextText);

        // A null or empty label keeps the layout default and skips the fake bold.
        if (confirmText != null && !confirmText.isEmpty()) {
            vh.vConfirm.setText(confirmText);
            vh.vConfirm.getPaint().setFakeBoldText(true);
        }

        if (cancelText != null && !cancelText.isEmpty()) {
            vh.vCancel.setText(cancelText);
        }

    }

    /**
     * Labels go through String.format, so a literal percent sign must be written as %%.
     */
    public DialogNowOrThenWithoutTitle setCancelText(String textFormat, Object... args) {
        cancelText = String.format(textFormat, args);
        return this;
    }

    public DialogNowOrThenWithoutTitle setConfirmText(String textFormat, Object... args) {
        confirmText = String.format(textFormat, args);
        return this;
    }

    public DialogNowOrThenWithoutTitle setContentText(String textFormat, Object... args) {
        contextText = String.format(textFormat, args);
        return this;
    }

    /**
     * Cleared after its first call, so each setOnCancelEvent gives at most one callback.
     */
    public DialogNowOrThenWithoutTitle setOnCancelEvent(View.OnClickListener onClickListener) {
        eventCancel = onClickListener;
        return this;
    }

    public DialogNowOrThenWithoutTitle setOnConfirmEvent(View.OnClickListener onClickListener) {
        eventConfirm = onClickListener;
        return this;
    }
}
