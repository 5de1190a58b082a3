/*
 * Collects a new password typed twice, checks it, and sends it to the SDK on a background thread
 * with the device id held by DataRepoDeviceSetting. The screen closes whatever the result. Each of
 * the two password fields has an eye icon. A click on the icon flips a boolean in the view model,
 * and an observer applies that boolean to the field's masking and to the icon, so the LiveData
 * alone holds the visible state.
 */
package com.pw.app.ipcpro.presenter.device.setting.devicewifi;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.util.keyboard.KeyboardUtil;
import lib.common.ui.view.ViewClipUtil;
import app.ui.EditTextUtils;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhNoNetWifiPsw;
import com.pw.app.ipcpro.viewmodel.device.setting.devicewifi.VmNoNetWifiPsw;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkVerify;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;

/**
 * 修改无网络配网WiFi密码
 */
public class PresenterNoNetWifiPsw extends PresenterAndroidBase {
    VmNoNetWifiPsw vm;
    VhNoNetWifiPsw vh;

    @Override
    public void initDataEvent(LifecycleOwner owner) {
        super.initDataEvent(owner);
        // After the masking changes, the cursor is moved to the end so typing continues after the
        // last character. The icon then shows the state that was just applied.
        vm.liveDataIsPswVisible.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                EditTextUtils.setPasswordVisible(vh.vPsw, visible);
                EditTextUtils.moveCursorToEnd(vh.vPsw);
                if (visible) {
                    vh.vHideShowPsw.setImageResource(R.drawable.vector_show_psw);
                } else {
                    vh.vHideShowPsw.setImageResource(R.drawable.vector_hide_psw);
                }
            }
        });

        // Same handling as the first field, applied to the confirmation field and its own icon.
        vm.liveDataIsPswVisible2.observe(owner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean visible) {
                EditTextUtils.setPasswordVisible(vh.vPsw2, visible);
                EditTextUtils.moveCursorToEnd(vh.vPsw2);
                if (visible) {
                    vh.vHideShowPsw2.setImageResource(R.drawable.vector_show_psw);
                } else {
                    vh.vHideShowPsw2.setImageResource(R.drawable.vector_hide_psw);
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();

        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        vh.vModify.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The keyboard is hidden before any check, so it is gone whether the click ends in
                // a toast or in the request.
                KeyboardUtil.hideKeyboard(mFragmentActivity, mFragmentActivity.getWindow().getDecorView());
                String psw = vh.vPsw.getText().toString();
                String pswConfirm = vh.vPsw2.getText().toString();

                // Only the first entry is checked against the SDK rule, and the shown message
                // names an 8 to 32 character length. The confirmation must then equal it exactly,
                // case included, so a valid but different pair stops at the mismatch message.
                boolean isValidPassword = PwSdkVerify.PwVerifyUser.isWifiPasswordValid(psw);
                if (!isValidPassword) {
                    ToastUtil.show(mFragmentActivity, "密码必须8-32位");
                    return;
                }

                if (!psw.equals(pswConfirm)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_psw_not_equal);
                    return;
                }

                // The modal progress dialog stays up while the request runs. Both branches close
                // it and finish the activity, and only the toast differs.
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("ModifyAPPsw", new Runnable() {
                    @Override
                    public void run() {
                        // psw is an effectively final local, which lets the anonymous Runnable
                        // capture it. The boolean result picks the success or the failure toast.
                        if (PwSdk.PwModuleDevice.SetPwApPsw(DataRepoDeviceSetting.getInstance().getDeviceId(), psw)) {
                            DialogProgressModal.getInstance().close();
                            mFragmentActivity.finish();
                            ToastUtil.show(mFragmentActivity, R.string.str_success);
                        } else {
                            DialogProgressModal.getInstance().close();
                            mFragmentActivity.finish();
                            ToastUtil.show(mFragmentActivity, R.string.str_failed);
                        }
                    }
                });
            }
        });

        vh.vHideShowPsw.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The current value is read from the view model and flipped, with no copy kept in
                // the presenter. A null value means the view model holds nothing yet, and the
                // click then does nothing. postValue hands the new value to the observer later on
                // the main thread, not at once.
                Boolean visible = vm.liveDataIsPswVisible.getValue();
                if (null == visible) {
                    return;
                }
                boolean tempVisible = !visible;
                vm.liveDataIsPswVisible.postValue(tempVisible);
            }
        });

        vh.vHideShowPsw2.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Mirrors the first toggle for the confirmation field.
                Boolean visible = vm.liveDataIsPswVisible2.getValue();
                if (null == visible) {
                    return;
                }
                boolean tempVisible = !visible;
                vm.liveDataIsPswVisible2.postValue(tempVisible);
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The theme's small radius is applied to both input containers and the modify button so
        // their corners match.
        int radius = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.setClipRadius(vh.vClipPsw, radius);
        ViewClipUtil.setClipRadius(vh.vClipPsw2, radius);
        ViewClipUtil.setClipRadius(vh.vModify, radius);
    }
}
