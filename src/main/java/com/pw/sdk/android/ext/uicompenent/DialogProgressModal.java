/*
 * Progress dialog shared through a static field: getInstance returns that field, and onCreate
 * points it at whichever fragment is being created, so show and close calls made through
 * getInstance reach the same live fragment.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;

import lib.common.app.dialog.DialogFragmentPromptModal;

import com.pw.sdk.android.ext.R;

public class DialogProgressModal extends DialogFragmentPromptModal {
    /**
     * Created at class load; replaced by the fragment the system restores after recreation.
     */
    private static DialogProgressModal instance = new DialogProgressModal();

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_progress_modal;
    }

    public static DialogProgressModal getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Applied on every creation, including recreation by the system.
        setDialogViewSetting(new DialogViewSettingRound());
    }
}
