/*
 * Serves as the base for prompt dialogs, giving every subclass the rounded view setting in
 * onCreate after the base class's own setup.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;
import lib.common.app.dialog.BaseDialogFragment;


/**
 * 圆角、简单提示
 */
public abstract class DialogFragmentPromptRound extends BaseDialogFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogViewSetting(new DialogViewSettingRound());
    }
}
