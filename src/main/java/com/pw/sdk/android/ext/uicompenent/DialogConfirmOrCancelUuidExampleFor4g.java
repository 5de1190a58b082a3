/*
 * Shows a rounded, content-sized dialog with a text field plus confirm and cancel buttons. Confirm
 * rejects blank input with a toast and moves focus back to the field. Otherwise it passes the
 * trimmed text to the string-result callback, closes, and runs the confirm listener once. Cancel
 * closes and runs the cancel listener once. close is overridden so the soft keyboard is hidden
 * whenever either button closes the dialog.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import lib.common.util.click.ThrottleClickListener;
import lib.common.util.keyboard.KeyboardUtil;


import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.utils.ToastUtil;

/**
 * 确认，取消
 */

public class DialogConfirmOrCancelUuidExampleFor4g extends DialogFragmentPromptRoundCustomLayout {

    protected VhDialogConfirmOrCancelCustomLayout vh;

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_uuid_example_for_4g;
    }

    private String imageUrl;
    private String imageFileName;

    private View.OnClickListener eventConfirm;
    private View.OnClickListener eventCancel;

    private String confirmText;
    private String cancelText;
    private OnStringResult onStringResult;


    public static DialogConfirmOrCancelUuidExampleFor4g getInstance() {
        return new DialogConfirmOrCancelUuidExampleFor4g();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogConfirmOrCancelCustomLayout(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                if (eventCancel != null) {
                    eventCancel.onClick(v);
                    eventCancel = null;
                }
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Whitespace-only input counts as empty, so entering only spaces shows the toast
                // and leaves the dialog open.
                if (TextUtils.isEmpty(vh.etcontent.getText().toString().trim())) {
                    ToastUtil.show(mFragmentActivity, mFragmentActivity.getString(R.string.str_serialnumber_fixed_length));
                    vh.etcontent.requestFocus();
                    return;
                }
                // The result callback is called once, with the trimmed text.
                if (onStringResult != null) {
                    onStringResult.onResult(vh.etcontent.getText().toString().trim());
                }
                // The text has already been read and delivered at this point, before close hides
                // the keyboard and dismisses.
                close();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                    eventConfirm = null;
                }
            }
        });


        if (confirmText != null && !confirmText.isEmpty()) {
            vh.vConfirm.setText(confirmText);
        }


        if (cancelText != null && !cancelText.isEmpty()) {
            vh.vCancel.setText(cancelText);
        }

    }


    /**
     * 设置是按钮文本
     */
    public DialogConfirmOrCancelUuidExampleFor4g setConfirmText(String format, Object... args) {
        confirmText = String.format(format, args);
        return this;
    }

    /**
     * 设置否按钮文本
     */
    public DialogConfirmOrCancelUuidExampleFor4g setCancelText(String format, Object... args) {
        cancelText = String.format(format, args);
        return this;
    }

    /**
     * Optional callback that receives the trimmed input when Confirm is pressed with non-blank
     * text.
     */
    public DialogConfirmOrCancelUuidExampleFor4g setOnStringResult(OnStringResult onStringResult) {
        this.onStringResult = onStringResult;
        return this;
    }

    public DialogConfirmOrCancelUuidExampleFor4g setImageUrl(String format, Object... args) {
        imageUrl = format;
        return this;
    }

    public DialogConfirmOrCancelUuidExampleFor4g setImageFileName(String format, Object... args) {
        imageFileName = format;
        return this;
    }

    public DialogConfirmOrCancelUuidExampleFor4g setOnConfirmEvent(View.OnClickListener event) {
        eventConfirm = event;
        return this;
    }

    public DialogConfirmOrCancelUuidExampleFor4g setOnCancelEvent(View.OnClickListener event) {
        eventCancel = event;
        return this;
    }


    public class VhDialogConfirmOrCancelCustomLayout {
        public AppCompatTextView vCancel;
        public AppCompatTextView vConfirm;
        public ImageView imageView;
        public LinearLayout ll_id;
        public AppCompatEditText etcontent;

        /**
         * The layout must contain etcontent, because both the confirm handler and close use it
         * without null checks.
         */
        public VhDialogConfirmOrCancelCustomLayout(View convertView) {
            vCancel = convertView.findViewById(R.id.vCancel);
            vConfirm = convertView.findViewById(R.id.vConfirm);
            imageView = convertView.findViewById(R.id.vImageView);
            ll_id = convertView.findViewById(R.id.ll_id);
            etcontent = convertView.findViewById(R.id.etcontent);
        }
    }

    @Override
    public void close() {
        // Hides the keyboard tied to the text field before dismissing; vh is assigned in
        // onViewCreated, so close relies on the view having been created.
        KeyboardUtil.hide(getContext(), vh.etcontent);
        super.close();
    }
}
