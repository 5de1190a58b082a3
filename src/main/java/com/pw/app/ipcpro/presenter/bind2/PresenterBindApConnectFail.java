/*
 * Shows the screen for a failed AP connection: a numbered four-step help text that lists each
 * supported AP name prefix, and three buttons that move the shared VmBind workflow.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhBindApConnectFail;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;

public class PresenterBindApConnectFail extends PresenterAndroidBase {
    VmBind vm;

    VhBindApConnectFail vh;

    @Override
    public void initData(Fragment fragment) {
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);

    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {

    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                vm.workFlowBind.postValue(new WorkFlowBind(10));
            }
        });

        vh.vManual.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Manual setup switches to bind type 1 and clears the QR data before returning to
                // step 10.
                vm.setBindType(1);
                vm.clearQr();
                vm.workFlowBind.postValue(new WorkFlowBind(10));
            }
        });

        vh.vRetry.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Raising the try count makes the next timeout on the check screen go to step 10
                // instead of 33.
                vm.addTryConnectionTimes();
                vm.workFlowBind.postValue(new WorkFlowBind(32));
            }
        });
    }


    @Override
    public void onInitView() {
        super.onInitView();
        int radius = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setRoundCorner(vh.vManual, radius);
        ViewClipUtil.setRoundCorner(vh.vRetry, radius);

        String text = "";
        String tmp = "";

        String[] prefixs = ResourceUtil.getStringArray(mFragmentActivity, R.array.support_ap_prefix);
        int len = prefixs.length;
        for (int index = 0; index < len; index++) {
            // Each prefix is added on its own indented line with "XXXX" appended, e.g. "\n
            // P_XXXX", and the whole list is placed after step 3.
            tmp = tmp + "\n    " + prefixs[index] + "XXXX";
        }

        text = String.format("1.%s\n2.%s\n3.%s\n4.%s",
                ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_bind_fail_step1),
                ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_bind_fail_step2),
                ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_bind_fail_step3) + tmp,
                ResourceUtil.getString(mFragmentActivity, R.string.str_sentance_bind_fail_step4));
        vh.vPromptFail.setText(text);
    }

    @Override
    public void onAfterInit() {

    }
}
