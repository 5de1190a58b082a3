/*
 * Shows a guide page dialog that ends the guide. Its OK button closes the dialog and then forwards
 * the click to the optional confirm listener.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import android.os.Bundle;
import android.view.View;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhDialogDeviceListGuidePage2Normal;

/**
 * <p>
 * 首次启动引导页 第2页  普通设备引导完成页
 * </p>
 */
public class DialogDeviceListGuidePage2Normal extends DialogDeviceListGuidePageBase {

    public static DialogDeviceListGuidePage2Normal getInstance() {
        return new DialogDeviceListGuidePage2Normal();
    }

    private VhDialogDeviceListGuidePage2Normal vh;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vh = new VhDialogDeviceListGuidePage2Normal(view);

        vh.vOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This order keeps the status bar restored before any follow-up action in the
                // listener, and a null listener just means the tap only closes.
                close();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                }
            }
        });
    }


    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_device_list_guide_page2_normal;
    }

}
