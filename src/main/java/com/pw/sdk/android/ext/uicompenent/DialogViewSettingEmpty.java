package com.pw.sdk.android.ext.uicompenent;

import android.view.View;

import b.ui.base.dialog.DialogViewSetting;

/**
 * No-op setting for dialogs that need no extra view adjustment.
 */
public class DialogViewSettingEmpty implements DialogViewSetting {
    @Override
    public void onViewCreated(View view) {

    }
}
