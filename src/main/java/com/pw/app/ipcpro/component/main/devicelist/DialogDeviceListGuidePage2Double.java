/*
 * Shows a guide page dialog with the same close-then-confirm OK button flow as the other pages. It
 * also configures a background view once the activity is created, using pixel sizes converted from
 * fixed dp values.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import android.os.Bundle;
import android.view.View;
import lib.common.util.display.DensityUtil;


import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhDialogDeviceListGuidePage2Double;

/**
 * <p>
 * 首次启动引导页 第2页 双设备
 * </p>
 */
public class DialogDeviceListGuidePage2Double extends DialogDeviceListGuidePageBase {

    public static DialogDeviceListGuidePage2Double getInstance() {
        return new DialogDeviceListGuidePage2Double();
    }

    private VhDialogDeviceListGuidePage2Double vh;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This runs after onViewCreated, so vh is already assigned; mFragmentActivity was captured
        // in the base onCreate.
        int left = DensityUtil.dp2px(mFragmentActivity, 5);
        int top = DensityUtil.dp2px(mFragmentActivity, 60);
        int height = DensityUtil.dp2px(mFragmentActivity, 463);
        int radius = DensityUtil.dp2px(mFragmentActivity, 13);
        // The third argument is an absolute edge, top plus height: 60dp + 463dp puts it 523dp from
        // the top. All four values are in pixels for the current screen density.
        vh.vBg.config(left, top, top + height, radius);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        vh = new VhDialogDeviceListGuidePage2Double(view);
        vh.vOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                }
            }
        });
    }


    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_device_list_guide_page2_double;
    }


}
