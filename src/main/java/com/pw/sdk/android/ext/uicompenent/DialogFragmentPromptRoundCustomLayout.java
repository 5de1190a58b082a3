/*
 * Adds the rounded view setting on top of the content-sized, centered window setup from the
 * custom-layout base class.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;

/**
 * 圆角,自定义layout
 */
abstract class DialogFragmentPromptRoundCustomLayout extends DialogFragmentPromptCustomLayout {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogViewSetting(new DialogViewSettingRound());
    }
}
