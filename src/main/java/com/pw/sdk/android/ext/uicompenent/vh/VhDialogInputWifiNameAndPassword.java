/*
 * Caches the Wi-Fi credentials dialog's views: a title, EditTextNoWatch inputs for network name
 * and password, and cancel and confirm buttons, found once in an inflated root so callers read
 * both inputs on confirm.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhDialogInputWifiNameAndPassword {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_input_wifi_name_and_password;

    public AppCompatTextView vDialogTitle;
    public EditTextNoWatch vWifiName;
    public EditTextNoWatch vWifiPassword;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Expects a root inflated from LAYOUT_RES; findViewById returns null for any id missing from
     * that tree.
     */
    public VhDialogInputWifiNameAndPassword(View view) {
        vDialogTitle = view.findViewById(R.id.vDialogTitle);
        vWifiName = view.findViewById(R.id.vWifiName);
        vWifiPassword = view.findViewById(R.id.vWifiPassword);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
