/*
 * A rounded dialog that asks for a single Wi-Fi password. onCreate applies the rounded view
 * setting, onViewCreated builds the view holder and wires the buttons, and onAfterUIInited fills
 * in the title, hint and prefilled password from fields set earlier through the chained setters.
 * Confirm passes the typed text to the listener and then closes; cancel closes without a callback.
 * Dismissal clears the view holder.
 */
package com.pw.app.ipcpro.component.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.common.log.AppLog;
import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogInputWifiPassword;

public class DialogFragmentInputWifiPassword extends BaseDialogFragment {
    private OnStringResult onResult;
    private String title;
    private String content;
    private String hint;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DialogViewSettingRound dialogViewSetting = new DialogViewSettingRound();
        this.setDialogViewSetting(dialogViewSetting);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogInputWifiPassword(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // With no listener set, confirm only closes the dialog.
                if (onResult != null) {
                    onResult.onResult(vh.vWifiPassword.getText().toString());
                }
                close();
            }
        });
    }


    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The holder must not be used after dismissal; onViewCreated creates a new one if the
        // dialog is shown again.
        vh = null;
    }

    protected int getResId() {
        return R.layout.layout_page_dialog_input_wifi_password;
    }

    protected void onAfterUIInited() {
        // This reads vh.vDialogTitle, so it relies on onViewCreated having already set vh.
        AppLog.info("DialogFragmentInputWifiPassword onAfterUIInited:" + this.title + " " + this.vh.vDialogTitle);

        this.vh.vDialogTitle.setText(this.title);
        this.vh.vWifiPassword.setHint(this.hint);
        // The content value prefills the password box, and the hint shows only while that box is
        // empty.
        this.vh.vWifiPassword.setText(this.content);
    }

    public static DialogFragmentInputWifiPassword getInstance() {
        DialogFragmentInputWifiPassword dialogViewInputWifiPassword = new DialogFragmentInputWifiPassword();
        return dialogViewInputWifiPassword;
    }

    private VhDialogInputWifiPassword vh;

    public DialogFragmentInputWifiPassword setContent(String content) {
        this.content = content;
        return this;
    }

    public DialogFragmentInputWifiPassword setHint(String hint) {
        this.hint = hint;
        return this;
    }

    public DialogFragmentInputWifiPassword setOnClickListener(OnStringResult onStringResult) {
        this.onResult = onStringResult;
        return this;
    }

    public DialogFragmentInputWifiPassword setTitle(String title) {
        // The title is logged each time it is set, before it is stored.
        AppLog.info("DialogFragmentInputWifiPassword setTitle: " + title);

        this.title = title;
        return this;
    }


}
