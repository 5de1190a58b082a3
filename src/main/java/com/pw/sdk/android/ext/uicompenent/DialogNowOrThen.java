/*
 * Builds a two-button cancel/confirm dialog with an optional title prompt and content text, set up
 * through chained setters before it is shown. The setters only store strings, listeners and flags.
 * onViewCreated creates the view holder and applies all of them in one pass, so a setter called
 * after the view exists does not change the current view. Each button closes the dialog and then
 * fires its listener once. The three formatting flags are applied in a fixed order, so later ones
 * override parts of earlier ones.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogNowThen;

public class DialogNowOrThen extends DialogFragmentPromptRound {

    /**
     * Content text; unlike the button and prompt texts it is written to the view even when never
     * set, so the layout's default content is always replaced.
     */
    private String contextText;
    protected VhDialogNowThen vh;
    private boolean isSetCenter = false;
    private boolean isSetContextNotCenter = false;
    private boolean isSetContextTextPrimary = false;

    public static DialogNowOrThen getInstance() {
        return new DialogNowOrThen();
    }

    private void setContentTextPrimary() {
        int textPrimary = ResourceUtil.resolveAttrColor(mFragmentActivity, R.attr.color_default_content_primary);
        vh.vContent.setTextColor(textPrimary);
    }

    private void setContextNotCenter() {
        vh.vContent.setGravity(Gravity.NO_GRAVITY);
    }

    /**
     * Fixed style used when isSetCenter is true: title and content centred, content coloured from
     * checkbox_false, both buttons from font_color1, title and buttons at 17sp and content at
     * 13sp.
     */
    private void setTextFormat() {
        vh.vPrompt.setGravity(Gravity.CENTER);
        vh.vContent.setGravity(Gravity.CENTER);
        vh.vContent.setTextColor(mFragmentActivity.getResources().getColor(R.color.checkbox_false));

        vh.vCancel.setTextColor(mFragmentActivity.getResources().getColor(R.color.font_color1));
        vh.vConfirm.setTextColor(mFragmentActivity.getResources().getColor(R.color.font_color1));

        vh.vPrompt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        vh.vContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        vh.vCancel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        vh.vConfirm.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);

    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_confirm_cancel;
    }

    private String cancelText;
    private String confirmText;

    private String promptText;
    private View.OnClickListener eventCancel;
    private View.OnClickListener eventConfirm;

    public DialogNowOrThen isSetContentTextPrimary(boolean setContextTextPrimary) {
        isSetContextTextPrimary = setContextTextPrimary;
        return this;
    }

    public DialogNowOrThen isSetContextNotCenter(boolean setContextNotCenter) {
        isSetContextNotCenter = setContextNotCenter;
        return this;
    }

    public DialogNowOrThen isSetTextCenter(boolean setTextCenter) {
        isSetCenter = setTextCenter;
        return this;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogNowThen(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // close() runs before the listener and runs even when no listener was set, so the
                // dialog is dismissed on every throttled tap.
                close();
                if (eventCancel != null) {
                    eventCancel.onClick(v);
                    eventCancel = null;// 防止重複caller
                }
            }
        });

        // Order matters: setTextFormat centres the content and sets its colour, then the
        // not-centre flag resets only the content gravity and the primary flag replaces only the
        // content colour. With all three flags true, the title stays centred at 17sp while the
        // content is left-aligned in the primary colour at 13sp.
        if (isSetCenter) {
            setTextFormat();
        }

        if (isSetContextNotCenter) {
            setContextNotCenter();
        }

        if (isSetContextTextPrimary) {
            setContentTextPrimary();
        }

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

        vh.vContent.setText(contextText);

        // A null or empty confirm text keeps the layout's default label, and fake bold is applied
        // only together with a custom label.
        if (confirmText != null && !confirmText.isEmpty()) {
            vh.vConfirm.setText(confirmText);
            vh.vConfirm.getPaint().setFakeBoldText(true);
        }

        if (cancelText != null && !cancelText.isEmpty()) {
            vh.vCancel.setText(cancelText);
        }

        // The title is replaced and made fake bold only when a non-empty prompt was set; otherwise
        // the layout's own title text stays.
        if (promptText != null && !promptText.isEmpty()) {
            vh.vPrompt.setText(promptText);
            vh.vPrompt.getPaint().setFakeBoldText(true);
        }
    }

    /**
     * Text is built with String.format, so a literal percent sign must be written as %%; with no
     * args the format string is used as the label.
     */
    public DialogNowOrThen setCancelText(String textFormat, Object... args) {
        cancelText = String.format(textFormat, args);
        return this;
    }

    public DialogNowOrThen setConfirmText(String textFormat, Object... args) {
        confirmText = String.format(textFormat, args);
        return this;
    }

    public DialogNowOrThen setContentText(String textFormat, Object... args) {
        contextText = String.format(textFormat, args);
        return this;
    }

    /**
     * The listener is cleared after its first call, so it fires at most once per setOnCancelEvent.
     */
    public DialogNowOrThen setOnCancelEvent(View.OnClickListener onClickListener) {
        eventCancel = onClickListener;
        return this;
    }

    public DialogNowOrThen setOnConfirmEvent(View.OnClickListener onClickListener) {
        eventConfirm = onClickListener;
        return this;
    }

    public DialogNowOrThen setPromptText(String textFormat, Object... args) {
        promptText = String.format(textFormat, args);
        return this;
    }
}
