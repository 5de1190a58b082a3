/*
 * Shows the first guide page dialog using the layout from getResId. onViewCreated wires the next
 * button so that a tap closes the dialog and then forwards the click to the listener stored by
 * setOnConfirmEvent, if there is one.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import android.os.Bundle;
import android.view.View;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhDialogDeviceListGuidePage1;

/**
 * <p>
 * 首次启动引导页 第1页
 * </p>
 */
public class DialogDeviceListGuidePage1 extends DialogDeviceListGuidePageBase {

    public static DialogDeviceListGuidePage1 getInstance() {
        return new DialogDeviceListGuidePage1();
    }

    private VhDialogDeviceListGuidePage1 vh;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vh = new VhDialogDeviceListGuidePage1(view);
        vh.vNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first restores the host status bar color, so it is already restored when
                // the caller's listener runs, for example when it opens the next page.
                close();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                }
            }
        });
    }


    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_device_list_guide_page1;
    }
}
