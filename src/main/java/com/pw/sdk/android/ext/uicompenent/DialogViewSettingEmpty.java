/*
 * DialogViewSetting whose view hook does nothing, leaving the inflated dialog view unchanged.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.view.View;

import lib.ui.dialog.setting.DialogViewSetting;

public class DialogViewSettingEmpty implements DialogViewSetting {
    @Override
    public void onViewCreated(View view) {

    }
}
