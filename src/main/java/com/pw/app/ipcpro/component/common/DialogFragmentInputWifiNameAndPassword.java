/*
 * A rounded prompt dialog that collects a Wi-Fi name and password. Callers chain the setters for
 * the title, hints, prefilled SSID and password and the result listener before showing it.
 * onViewCreated builds the view holder and wires the buttons, and onAfterUIInited copies the
 * stored values into the fields, which needs the holder to exist already. Confirm hands back both
 * entered strings in one array and then closes; cancel only closes, without calling the listener.
 */
package com.pw.app.ipcpro.component.common;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import lib.common.util.click.ThrottleClickListener;


import com.app3600eyes.R;
import com.pw.sdk.android.ext.itf.OnStringArrayResult;
import com.pw.sdk.android.ext.uicompenent.DialogFragmentPromptRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogInputWifiNameAndPassword;

public class DialogFragmentInputWifiNameAndPassword extends DialogFragmentPromptRound {



    private String nameHint;
    private String passwordHint;
    /**
     * Receives a two-element array: index 0 holds the entered name and index 1 the password.
     */
    private OnStringArrayResult onResult;
    private String title;
    private String ssid;
    private String password;

    public static DialogFragmentInputWifiNameAndPassword getInstance() {
        DialogFragmentInputWifiNameAndPassword dialogViewInputWifiPassword = new DialogFragmentInputWifiNameAndPassword();
        return dialogViewInputWifiPassword;
    }


    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_input_wifi_name_and_password;
    }

    @Override
    protected void onAfterUIInited() {

        // These fields are read only here, so setters called after this point do not change the
        // dialog already shown.
        vh.vDialogTitle.setText(title);
        vh.vWifiName.setHint(nameHint);
        vh.vWifiPassword.setHint(passwordHint);
        vh.vWifiName.setText(ssid);
        vh.vWifiPassword.setText(password);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vh = new VhDialogInputWifiNameAndPassword(view);
        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                // The listener runs before close; with no listener set, confirm behaves like
                // cancel.
                if (onResult != null) {
                    String[] result = new String[2];
                    // Values are taken as typed, with no trimming or empty check, so an empty name
                    // field yields "" at index 0.
                    result[0] = vh.vWifiName.getText().toString();
                    result[1] = vh.vWifiPassword.getText().toString();

                    onResult.onResult(result);
                }
                close();
            }
        });
    }

    private VhDialogInputWifiNameAndPassword vh;
    public DialogFragmentInputWifiNameAndPassword setNameHint(String nameHint) {
        this.nameHint = nameHint;
        return this;
    }
    public DialogFragmentInputWifiNameAndPassword setPassword(String password) {
        this.password = password;
        return this;
    }
    public DialogFragmentInputWifiNameAndPassword setPasswordHint(String passwordHint) {
        this.passwordHint = passwordHint;
        return this;
    }

    public DialogFragmentInputWifiNameAndPassword setResultListener(OnStringArrayResult onResult) {
        this.onResult = onResult;
        return this;
    }

    public DialogFragmentInputWifiNameAndPassword setSsid(String ssid) {
        this.ssid = ssid;
        return this;
    }

    public DialogFragmentInputWifiNameAndPassword setTitle(String title) {
        this.title = title;
        return this;
    }

}
