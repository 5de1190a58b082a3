/*
 * Single-choice dialog over the supported alarm type values, titled with str_select; each int
 * value is shown as the label string that PwMapAlarmType maps it to, resolved with the dialog's
 * context at transform time.
 */
package com.pw.app.ipcpro.component.main.alarmlist;

import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.sdk.android.ext.constant.PwMapAlarmType;
import com.pw.sdk.android.ext.itf.AdapterIntToString;
import com.pw.sdk.android.ext.uicompenent.DialogCommonListSingleSelect;
import com.pw.sdk.core.constant.alarm.ConstantSupportAlarmType;

public class DialogAlarmType extends DialogCommonListSingleSelect {
    public DialogAlarmType() {
        setTitle(R.string.str_select);
        setData(ConstantSupportAlarmType.getSupportData());
        setAdapterData(new AdapterIntToString() {
            @Override
            public String transform(int intValue) {
                return ResourceUtil.getString(getContext(), PwMapAlarmType.getStringRes(intValue));
            }
        });
    }

    /**
     * Factory only; all setup happens in the constructor.
     */
    public static DialogAlarmType newInstance() {
        return new DialogAlarmType();
    }
}
