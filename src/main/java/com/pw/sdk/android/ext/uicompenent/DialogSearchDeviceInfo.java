/*
 * Shows a device's MAC, IP and gateway with cancel and confirm buttons. setContentText stores the
 * three values, which onViewCreated copies into the view holder; cancel only closes, while confirm
 * closes and then fires its listener once.
 */
package com.pw.sdk.android.ext.uicompenent;

import android.os.Bundle;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogSearchDeviceInfo;

public class DialogSearchDeviceInfo extends DialogFragmentPromptRound {

    private String [] contentText;
    private VhDialogSearchDeviceInfo vh;
    private View.OnClickListener eventConfirm;

    public static DialogSearchDeviceInfo getInstance(){
        return new DialogSearchDeviceInfo();
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_search_device_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        vh = new VhDialogSearchDeviceInfo(view);
        // The array is null only when setContentText was never called, and then the layout's
        // default texts stay; setContentText always fills all three slots.
        if(contentText!=null && contentText.length>=3){
            vh.vMac.setText(contentText[0]);
            vh.vIp.setText(contentText[1]);
            vh.vGateway.setText(contentText[2]);
        }

        vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Cancel has no listener hook and only dismisses.
                close();
            }
        });

        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                close();
                // Confirm closes even without a listener; a set listener is cleared after one
                // call.
                if (eventConfirm != null) {
                    eventConfirm.onClick(v);
                    eventConfirm = null;// 防止重複caller
                }
            }
        });
    }

    public DialogSearchDeviceInfo setContentText(String mac, String ip, String gateway){
        this.contentText  = new String[]{mac,ip,gateway};
        return this;
    }

    public DialogSearchDeviceInfo setOnConfirmEvent(View.OnClickListener onClickListener) {
        eventConfirm = onClickListener;
        return this;
    }
}
