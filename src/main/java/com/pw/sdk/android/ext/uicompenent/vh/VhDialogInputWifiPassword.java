/*
 * Holds the Wi-Fi password dialog's views: a title, one EditTextNoWatch password input and cancel
 * and confirm buttons, looked up once from the inflated root.
 */
package com.pw.sdk.android.ext.uicompenent.vh;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.pw.sdk.android.ext.R;
import com.un.componentax.widget.EditTextNoWatch;

public class VhDialogInputWifiPassword {
    public static int LAYOUT_RES = R.layout.layout_page_dialog_input_wifi_password;

    public AppCompatTextView vDialogTitle;
    public EditTextNoWatch vWifiPassword;
    public AppCompatTextView vCancel;
    public AppCompatTextView vConfirm;

    /**
     * Use a view inflated from LAYOUT_RES, otherwise lookups return null.
     */
    public VhDialogInputWifiPassword(View view) {
        vDialogTitle = view.findViewById(R.id.vDialogTitle);
        vWifiPassword = view.findViewById(R.id.vWifiPassword);
        vCancel = view.findViewById(R.id.vCancel);
        vConfirm = view.findViewById(R.id.vConfirm);
    }
}
