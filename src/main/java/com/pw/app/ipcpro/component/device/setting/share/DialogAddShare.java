/*
 * A dialog that shares the current device with another account, typed in by the user. A confirm
 * click validates the input in order and stops with a toast at the first failure. The input must
 * be non-empty after spaces are removed, must not be the signed-in account, and must not match an
 * existing sharee, all compared ignoring case. A progress dialog is then shown. On a worker thread
 * the device's MAC is looked up and passed to addShareAccount. A result of 0 refreshes the
 * activity-scoped VmShare list, which AdapterShare also reads. The dialog is dismissed after the
 * call whether it succeeded or failed.
 */
package com.pw.app.ipcpro.component.device.setting.share;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.ViewModelProvider;

import base.common.log.AppLog;
import lib.log.core.writer.LogWriter;
import lib.common.app.dialog.BaseDialogFragment;
import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewmodel.device.setting.share.VmShare;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogViewSettingRound;
import com.pw.sdk.android.ext.uicompenent.vh.VhDialogAddShare;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModShareDeviceInfo;
import com.pw.sdk.core.param.device.ParamShareDevice;

import java.util.List;

public class DialogAddShare extends BaseDialogFragment {

    /**
     * Builds a new dialog with no arguments. Everything it needs is read from repositories and the
     * view model at click time.
     */
    public static DialogAddShare getInstance() {
        DialogAddShare dialog = new DialogAddShare();
        return dialog;
    }

    private VhDialogAddShare vh;
    VmShare vm;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setDialogViewSetting(new DialogViewSettingRound());
        // mFragmentActivity is the base dialog's activity reference. Scoping by it makes vm the
        // same VmShare the share list uses, so refreshShareAccount updates that list.
        vm = new ViewModelProvider(mFragmentActivity).get(VmShare.class);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // vh is dropped on dismiss. Only the click handlers, which run while the dialog is
        // showing, read it.
        this.vh = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.vh = new VhDialogAddShare(view);
        this.vh.vCancel.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Cancel calls the base close() and then dismissAllowingStateLoss, so dismissal
                // does not fail if the activity state is already saved.
                close();
                dismissAllowingStateLoss();
            }
        });
        vh.vConfirm.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                Editable inputDeviceAccount = vh.vContent.getText();
                if (TextUtils.isEmpty(inputDeviceAccount)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_input_account);
                    return;
                } else {
                    // For example, "  bob smith " becomes "bob smith" after trim and "bobsmith"
                    // after replaceAll. Only space characters are removed. The second empty check
                    // catches input made only of spaces, which passed the first check on the raw
                    // Editable.
                    String shareAccount = inputDeviceAccount.toString().trim().replaceAll(" ", "");
                    if (TextUtils.isEmpty(shareAccount)) {
                        ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_input_account);
                        return;
                    }
                    // The signed-in client's info. If it has not been loaded yet, the click only
                    // logs and returns, with no message for the user.
                    PwModClientInfo accountInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                    if (accountInfo == null) {
                        LogWriter.log("AddShare accountInfo is null.");
                        return;
                    } else {
                        // The check ignores case, so "Alice" counts as the user's own account
                        // "alice".
                        if (shareAccount.equalsIgnoreCase(accountInfo.getAccount())) {
                            ToastUtil.show(mFragmentActivity, R.string.str_not_share_for_yourself);
                            return;
                        }

                        // If the shared list has not been loaded (null), the duplicate check is
                        // skipped and the request is sent anyway.
                        List<PwModShareDeviceInfo> sharedAccounts = vm.liveDataSharedAccount.getValue();
                        if (sharedAccounts != null) {
                            for (PwModShareDeviceInfo mDevice : sharedAccounts) {
                                if (shareAccount.equalsIgnoreCase(mDevice.getmShareeName())) {
                                    ToastUtil.show(mFragmentActivity, R.string.str_safe_name_already_exist);
                                    return;
                                }
                            }
                        }


                        // Shown on the UI thread before the worker starts. It is closed by the
                        // worker right after the SDK call returns.
                        DialogProgressModal.getInstance().show(mFragmentActivity);
                        ThreadExeUtil.execGlobal("ShareAccount", new Runnable() {
                            @Override
                            public void run() {
                                int devId = DataRepoDeviceSetting.getInstance().getDeviceId();
                                PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(devId);
                                // If the device is not in the repository yet, this waits 50 ms and
                                // looks it up once more. If it is still missing, the device serial
                                // is left unset and the share request is sent anyway.
                                if (ObjectUtil.isNull(pwDevice)) {
                                    ThreadExeUtil.sleep(50);
                                    pwDevice = DataRepoDevices.getInstance().getDevice(devId);
                                }
                                // 要传递的分享设备数据
                                ParamShareDevice shareDeviceData = new ParamShareDevice();
                                shareDeviceData.setShareUserName(shareAccount);
                                if (ObjectUtil.isNotNull(pwDevice)) {
                                    shareDeviceData.setDeviceSn(pwDevice.getMac());
                                }

                                AppLog.log("AddShare: share device [" + shareDeviceData.getDeviceSn() + "] to [" + shareAccount + "].");
                                // This blocks the worker thread. Only 0 is treated as success, and
                                // every other code is shown to the user as the "no such user"
                                // failure.
                                int result = PwSdk.PwModuleDevice.addShareAccount(devId, shareDeviceData);

                                // 取消进度条
                                DialogProgressModal.getInstance().close();

                                if (result == 0) {
                                    //分享成功，通知刷新分享账号
                                    vm.refreshShareAccount();
                                    // On success close() runs before the toast.
                                    // dismissAllowingStateLoss below runs for both outcomes, so
                                    // after a failure the user must reopen the dialog to try
                                    // again.
                                    close();
                                    ToastUtil.show(mFragmentActivity, R.string.str_success);
                                } else {
                                    ToastUtil.show(mFragmentActivity, R.string.str_shared_device_failed_no_user);
                                }

                                dismissAllowingStateLoss();// 关闭当前对话框
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected int getResId() {
        return R.layout.layout_page_dialog_add_share;
    }
}
