/*
 * Lets the user pick 4G or Wi-Fi during binding. Each choice writes its values into vm and then
 * posts a WorkFlowBind step. initData sets the device type to 0 each time the presenter
 * initializes. The 4G path asks for a serial in a dialog, converts it with
 * PwSdk.PwModuleBind.analysis4GUuid, and advances only when a non-empty MAC comes back.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.LifecycleOwner;

import app.livedata.ThreadSafeLiveData;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhBindDeviceType;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.commonui.vm.VmBind;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancelUuidExampleFor4g;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.workflow.WorkFlowBind;
import com.pw.sdk.core.model.Pw4GBindDevice;

import java.util.Map;

public class PresenterBindDeviceType extends PresenterAndroidBase {
    VhBindDeviceType vh;
    VmBind vm;

    Map<String, Object> items;
    private ThreadSafeLiveData<String> liveDataRegion = new ThreadSafeLiveData<>();

    /**
     * All validation runs in onResult. The confirm listener set below has an empty body, so the
     * dialog's result callback is the only path that moves the flow forward.
     */
    private void showMannual4GDialog() {
        //显示获取设备序列号对话框
        DialogConfirmOrCancelUuidExampleFor4g.getInstance().setOnStringResult(new OnStringResult() {
            @Override
            public void onResult(String uuid) {
                // Length is checked before the SDK is called. A 15- or 17-character entry shows
                // the fixed-length toast and stays here; only a 16-character one is decoded.
                if (uuid.length() == 16) {
                    String mac = PwSdk.PwModuleBind.analysis4GUuid(uuid);
                    // TextUtils.isEmpty is true for null as well as "". A serial the SDK cannot
                    // decode shows the illegal-parameter toast and returns without posting a step.
                    if (TextUtils.isEmpty(mac)) {
                        ToastUtil.show(mFragmentActivity, mFragmentActivity.getString(R.string.str_illegal_param));
                        return;
                    }
                    // Upper-casing stores the MAC in one form whatever case analysis4GUuid
                    // returned.
                    mac = mac.toUpperCase();
                    Pw4GBindDevice pw4GBindDevice = new Pw4GBindDevice();
                    pw4GBindDevice.setMac(mac);
                    // The device is stored on vm before step 43 is posted, so it is already set
                    // when that step is delivered.
                    vm.setPw4GBindDevice(pw4GBindDevice);
                    vm.workFlowBind.postValue(new WorkFlowBind(43));
                } else {
                    String str = mFragmentActivity.getString(R.string.str_serialnumber_fixed_length);
                    ToastUtil.show(mFragmentActivity, str);
                }
            }
        }).setOnConfirmEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        }).show(mFragmentActivity);
    }


    @Override
    public void initData(Fragment targetFragment) {
        vm = new ViewModelProvider(mFragmentActivity).get(VmBind.class);
        vm.setDeviceType(0);
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Back posts step 1. No other state on vm is changed here.
                vm.workFlowBind.postValue(new WorkFlowBind(1));
            }
        });

        // The 4G and Wi-Fi rows use a plain OnClickListener, unlike the throttled back button, so
        // rapid taps each run their handler.
        vh.ll4g.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMannual4GDialog();
            }
        });

        vh.llwifi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Wi-Fi sets device type 1 and bind type 1 and calls initTryConnectionTimes before
                // posting step 10. The step is posted last, so it sees these values.
                vm.setDeviceType(1);
                vm.initTryConnectionTimes();
                vm.setBindType(1);
                vm.workFlowBind.postValue(new WorkFlowBind(10));
            }
        });

    }

    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {

    }
}
