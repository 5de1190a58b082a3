/*
 * Shows and changes the ONVIF settings of one device. onInitView reads the device id and hides the
 * rows that depend on ONVIF being on, and onAfterInit starts two loads on worker threads. Each
 * load and each change posts into the VmOnvif LiveData, and the observers set up in initDataEvent
 * are the only place that shows or hides the loading, failed and settings views. Changes to the
 * switch and to the password go to the device on a worker thread behind a progress modal.
 */
package com.pw.app.ipcpro.presenter.device.setting;

import android.view.View;
import android.widget.CompoundButton;

import androidx.lifecycle.LifecycleOwner;

import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import lib.common.util.click.ThrottleClickListener;
import app.livedata.NonNullObserver;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.DialogFragmentInputWifiPassword;
import com.pw.app.ipcpro.viewholder.VhOnvif;
import com.pw.app.ipcpro.viewmodel.device.setting.VmOnvif;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModDevWifiInfo;

/**
 * ONVIF of the device in DataRepoDeviceSetting: the on/off switch, its password, and the device's
 * IP address, which an ONVIF client needs. The switch state and the address each load with a
 * state of 1 loading, 2 failed and 3 done: the first group of info/failed views shows the
 * switch's, the second the address's, and each retry loads again.
 */
public class PresenterOnvif extends PresenterAndroidBase {

    /**
     * These are the values posted to settingState and netConfigState, and the observers compare
     * against them.
     */
    private static final int STATE_LOADING = 1;
    private static final int STATE_FAILED = 2;
    private static final int STATE_DONE = 3;

    VhOnvif vh;
    VmOnvif vm;

    /**
     * Read once in onInitView, and every SDK call on this screen uses this id, so the loads rely
     * on onInitView having run first.
     */
    private int deviceId;

    @Override
    public void onInitView() {
        super.onInitView();
        deviceId = DataRepoDeviceSetting.getInstance().getDeviceId();
        ViewClipUtil.clipRoundCorner(vh.vClipAccount, ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small));
        // The address is shown, not edited here.
        vh.vIpAddress.setEnabled(false);
        // These rows stay hidden until the onvifEnable observer sees true.
        vh.vSetIpLayout.setVisibility(View.GONE);
        vh.vChangeOnvifPwd.setVisibility(View.GONE);
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        loadOnvifState();
        loadNetInfo();
    }

    private void loadOnvifState() {
        // setValue runs now on the main thread, so the loading view shows before the worker
        // starts; the worker itself has to use postValue.
        vm.settingState.setValue(STATE_LOADING);
        ThreadExeUtil.execGlobal("GetOnvif", new Runnable() {
            @Override
            public void run() {
                // A negative state means the device did not answer.
                int state = PwSdk.PwModuleDevice.getOnvifState(deviceId);
                if (state < 0) {
                    vm.settingState.postValue(STATE_FAILED);
                    return;
                }
                // Only 1 counts as on, and any other non-negative state turns the switch off.
                vm.onvifEnable.postValue(state == 1);
                vm.settingState.postValue(STATE_DONE);
            }
        });
    }

    private void loadNetInfo() {
        vm.netConfigState.setValue(STATE_LOADING);
        ThreadExeUtil.execGlobal("GetOnvifIp", new Runnable() {
            @Override
            public void run() {
                PwModDevWifiInfo wifiInfo = PwSdk.PwModuleDevice.getDeviceWifiInfo(deviceId);
                // Info without an IP counts as a failed load, the same as no info at all.
                if (wifiInfo == null || wifiInfo.getmDeviceIP() == null) {
                    vm.netConfigState.postValue(STATE_FAILED);
                    return;
                }
                // The text view is touched only on the UI thread.
                mFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vh.vIpAddress.setTextNoWatch(wifiInfo.getmDeviceIP());
                    }
                });
                vm.netConfigState.postValue(STATE_DONE);
            }
        });
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });
        // The first group's retry reloads the switch state only.
        vh.vRetry.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                loadOnvifState();
            }
        });
        ThrottleClickListener reloadIp = new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                loadNetInfo();
            }
        };
        // Both the second retry and vChangeOrGet only reload the address; nothing on this screen
        // sets the IP.
        vh.vRetry2.setOnClickListener(reloadIp);
        vh.vChangeOrGet.setOnClickListener(reloadIp);
        vh.vSwitch.setOnCheckedChangeListenerNoWatch(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked) {
                // The modal shows before the worker runs, and the worker closes it after the call
                // whether or not the call succeeded.
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("SetOnvif", new Runnable() {
                    @Override
                    public void run() {
                        // isChecked is the state the user just picked; the value posted afterwards
                        // also goes through the onvifEnable observer, which sets the switch with
                        // setCheckedNoWatch and shows or hides the password and IP rows to match.
                        boolean success = PwSdk.PwModuleDevice.setOnvifState(deviceId, isChecked);
                        DialogProgressModal.getInstance().close();
                        if (!success) {
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                        // A refused change puts the switch back.
                        vm.onvifEnable.postValue(success ? isChecked : !isChecked);
                    }
                });
            }
        });
        vh.vChangeOnvifPwd.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogFragmentInputWifiPassword.getInstance()
                        .setTitle(ResourceUtil.getString(mFragmentActivity, R.string.str_modify_password))
                        .setHint(ResourceUtil.getString(mFragmentActivity, R.string.str_password))
                        .setOnClickListener(new OnStringResult() {
                            @Override
                            public void onResult(String password) {
                                setPassword(password);
                            }
                        })
                        .show(mFragmentActivity);
            }
        });
    }

    private void setPassword(final String password) {
        // The length must be 6 to 18 inclusive: a 5-character password only gets the toast and no
        // SDK call is made, while an 18-character one is sent. null is refused the same way.
        if (password == null || password.length() < 6 || password.length() > 18) {
            ToastUtil.show(mFragmentActivity, R.string.str_password_must_between_6_18);
            return;
        }
        DialogProgressModal.getInstance().show(mFragmentActivity);
        ThreadExeUtil.execGlobal("SetOnvifPsw", new Runnable() {
            @Override
            public void run() {
                boolean success = PwSdk.PwModuleDevice.setOnvifPassword(deviceId, password);
                DialogProgressModal.getInstance().close();
                // Either outcome gets a toast, and neither the switch nor the views change.
                ToastUtil.show(mFragmentActivity, success ? R.string.str_success : R.string.str_failed);
            }
        });
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        vm.settingState.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer state) {
                // Loading (1) shows the info view, failed (2) shows the failed view, and done (3)
                // shows neither.
                vh.vInfoLayout.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
                // The info text is reset to the loading string on every change.
                vh.vInfoText.setText(R.string.str_loading);
                vh.vFailedLayout.setVisibility(state == STATE_FAILED ? View.VISIBLE : View.GONE);
            }
        });
        vm.netConfigState.observe(owner, new NonNullObserver<Integer>() {
            @Override
            public void onChangeWithCheck(Integer state) {
                vh.vInfoLayout2.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
                vh.vInfoText2.setText(R.string.str_loading);
                vh.vFailedLayout2.setVisibility(state == STATE_FAILED ? View.VISIBLE : View.GONE);
                // The fail tip follows the failed state, and the IP row shows only once the
                // address has loaded.
                vh.vGetFailTip.setVisibility(state == STATE_FAILED ? View.VISIBLE : View.GONE);
                vh.vSettingIp.setVisibility(state == STATE_DONE ? View.VISIBLE : View.GONE);
            }
        });
        vm.onvifEnable.observe(owner, new NonNullObserver<Boolean>() {
            @Override
            public void onChangeWithCheck(Boolean enabled) {
                vh.vSwitch.setCheckedNoWatch(enabled);
                // Switching ONVIF off hides the password and IP rows, and switching it on shows
                // them.
                vh.vChangeOnvifPwd.setVisibility(enabled ? View.VISIBLE : View.GONE);
                vh.vSetIpLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
            }
        });
    }
}
