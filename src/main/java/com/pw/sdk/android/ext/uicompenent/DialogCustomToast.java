/*
 * Shows a rounded dialog with a single formatted message that the user can dismiss by tapping
 * outside or pressing back. The text must be set before the view is created, because onViewCreated
 * copies it into the view once.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;
import android.view.View;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogCustomToast;

public class DialogCustomToast extends DialogFragmentPromptRound {
    protected VhDialogCustomToast vh;

    public static DialogCustomToast getInstance() {
        return new DialogCustomToast();
    }

    private String contextText;


    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_custom_toast;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs here because DialogFragment.getDialog returns a dialog only after it has been
        // created.
        setModal();
        vh = new VhDialogCustomToast(view);
        vh.vContent.setText(contextText);
    }


    /**
     * 设置提示信息
     */
    public DialogCustomToast setContentText(String format, Object... args) {
        contextText = String.format(format, args);
        return this;
    }


    /**
     * 可点击外层取消
     */
    public DialogCustomToast setModal() {
        // Lets taps outside the dialog and the back key cancel it.
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().setCancelable(true);
        return this;
    }
}
