/*
 * Configures a DialogCommonListSingleSelect in its constructor: the title, the supported category
 * ids, and a mapper that turns each id into its localized label.
 */
package com.pw.app.ipcpro.component.common.feedback;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.constant.feedback.PwConstantFeedback;
import com.pw.sdk.android.ext.constant.feedback.PwStringMapFeedback;
import com.pw.sdk.android.ext.itf.AdapterIntToString;
import com.pw.sdk.android.ext.uicompenent.DialogCommonListSingleSelect;

/**
 * Single-select dialog of the feedback categories, each labelled with its localized name.
 */
public class DialogFeedbackType extends DialogCommonListSingleSelect {
    public DialogFeedbackType() {
        setTitle(R.string.str_select);
        setData(PwConstantFeedback.getSupportType());
        setAdapterData(new AdapterIntToString() {
            @Override
            public String transform(int intValue) {
                // getString needs the fragment to be attached, so the mapper works only while the
                // dialog is shown, not during construction.
                return getString(PwStringMapFeedback.getStringRes(intValue));
            }
        });
    }

    public static DialogFeedbackType newInstance() {
        return new DialogFeedbackType();
    }
}
