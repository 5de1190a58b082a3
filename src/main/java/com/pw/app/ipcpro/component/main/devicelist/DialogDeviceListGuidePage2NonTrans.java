/*
 * Shows a guide page dialog whose OK button closes the dialog and then passes the click to the
 * confirm listener, if one was set. The layout comes from getResId.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import android.os.Bundle;
import android.view.View;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhDialogDeviceListGuidePage2NonTrans;

/**
 * <p>
 * 首次启动引导页 第2页 非变换窗设备
 * </p>
 */
public class DialogDeviceListGuidePage2NonTrans extends DialogDeviceListGuidePageBase {

    public static DialogDeviceListGuidePage2NonTrans getInstance() {
        return new DialogDeviceListGuidePage2NonTrans();
    }

    private VhDialogDeviceListGuidePage2NonTrans vh;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vh = new VhDialogDeviceListGuidePage2NonTrans(view);
        vh.vOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first restores the status bar color saved by the base class before the
                // caller's listener runs.
                close();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                }
            }
        });
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_device_list_guide_page2_non_trans;
    }
}
