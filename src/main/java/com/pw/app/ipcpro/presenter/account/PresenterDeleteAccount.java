/*
 * Drives the account-deletion screen. The user enters the password twice, fetches a verification
 * code, then confirms deletion. The get-code button checks the passwords off the UI thread, stores
 * the server's code in verifyCodeFromServer and sets getVerifyCode. The delete button rechecks the
 * inputs, requires the typed code to equal that stored code, and asks for final confirmation. A
 * successful delete cancels auto-login, removes each device and its local thumbnails and media,
 * then opens the login screen. On open, a delete-confirm dialog appears, and cancelling it closes
 * the screen.
 */
package com.pw.app.ipcpro.presenter.account;

import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import base.common.log.AppLog;
import base.common.ui.navigation.ActivityNavigator;
import app.livedata.NonNullObserver;
import app.files.FileUtils;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.view.ViewClipUtil;
import app.device.AppFolderUtil;
import lib.common.util.keyboard.KeyboardUtil;
import lib.core.common.media.MediaSaveUtil;
import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.component.account.DialogDeleteConfirm;
import com.pw.app.ipcpro.viewholder.VhDeleteAccount;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkVerify;
import com.pw.sdk.android.biz.WebUtil;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoLastLogin;
import com.pw.sdk.android.ext.saveloader.BizFileUtil;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.param.sys.ParamRegister;

import java.util.List;

public class PresenterDeleteAccount extends PresenterAndroidBase {
    VhDeleteAccount vh;
    /**
     * Holds the code the server returned in this session. It starts empty and is replaced only by
     * a non-empty value.
     */
    String verifyCodeFromServer = "";
    /**
     * Becomes true once a code has been fetched. onAfterInit resets it, so a delete always needs a
     * fetch made after the screen opened.
     */
    boolean getVerifyCode;

    @Override
    public void initDataEvent(LifecycleOwner owner) {

        // Keeps the account field in step with the current client info.
        DataRepoClientInfo.getInstance().liveDataClientInfo.observe(owner, new NonNullObserver<PwModClientInfo>() {
            @Override
            public void onChangeWithCheck(PwModClientInfo clientInfo) {
                vh.vAccount.setText(clientInfo.getAccount());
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
        vh.vGetVerifyCode.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {

                // The checks and the server request run on a global worker thread. Only the text
                // update is posted back to the UI thread.
                ThreadExeUtil.execGlobal("GetVerifyCode", new Runnable() {
                    @Override
                    public void run() {
                        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();

                        String p1 = vh.vPsw.getText().toString();
                        String p2 = vh.vPsw2.getText().toString();

                        // Three checks run in order: the SDK password rule, equal entries, and a
                        // match with the signed-in client's stored password. The first one that
                        // fails shows its toast and stops.
                        if (!PwSdkVerify.PwVerifyUser.isPasswordValid(p1)) {
                            ToastUtil.show(mFragmentActivity, R.string.str_password_must_between_6_18);
                            return;
                        }
                        if (!p1.equals(p2)) {
                            ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_psw_not_equal);
                            return;
                        }
                        if (!p1.equals(AppClient.getInstance(mFragmentActivity).getAccountClient().getPasswd())) {
                            ToastUtil.show(mFragmentActivity, R.string.str_original_pwd_wrong);
                            return;
                        }
                        // A null or empty result counts as a failure, and the previously stored
                        // code stays as it was.
                        String verifyCode = PwSdk.PwModuleUser.getAccountDeleteVerifyCode(clientInfo.getAccount(), p1);
                        if (TextUtils.isEmpty(verifyCode)) {
                            ToastUtil.show(mFragmentActivity, R.string.str_verify_code_null);
                            return;
                        }
                        // Both fields are written here on the worker thread and read by the delete
                        // button on the UI thread.
                        verifyCodeFromServer = verifyCode;
                        getVerifyCode = true;
                        mFragmentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Fills the code field for the user, so the usual path just taps
                                // delete next.
                                vh.vVerifyCode.setText(verifyCode);
                            }
                        });
                    }
                });
            }
        });

        vh.vModify.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                KeyboardUtil.hideKeyboard(mFragmentActivity, mFragmentActivity.getWindow().getDecorView());
                PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                String account = clientInfo.getAccount();

                String psw = vh.vPsw.getText().toString();
                String psw2 = vh.vPsw2.getText().toString();
                String verifyCode = vh.vVerifyCode.getText().toString();

                // Here only a minimum length of 6 and equal entries are checked. The full password
                // rule and the stored-password match were applied when the code was fetched.
                if (TextUtils.isEmpty(psw) || psw.length() < 6) {
                    ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_psw_not_short);
                    return;
                }
                if (!psw.equals(psw2)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_psw_not_equal);
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_verify_code_null);
                    return;
                }
                // The code must be at least 6 characters, must have been fetched in this session,
                // and must equal the fetched code exactly. For example, typing 123456 when 123456
                // is stored passes.
                if (verifyCode.length() < 6) {
                    ToastUtil.show(mFragmentActivity, R.string.str_verify_code_wrong_length);
                    return;
                }

                if (!getVerifyCode) {
                    ToastUtil.show(mFragmentActivity, R.string.str_verify_code_wrong);
                    return;
                }
                if (!verifyCodeFromServer.equals(verifyCode)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_verify_code_wrong);
                    return;
                }

                // Deletion starts only from the confirmation dialog's confirm button. The account,
                // psw and verifyCode captured at this click are the values sent.
                DialogConfirmOrCancel.getInstance().setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_delete_account_content))
                        .setOnConfirmEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                DialogProgressModal.getInstance().show(mFragmentActivity);
                                // The progress dialog opens before the worker starts and closes at
                                // the end of run, whatever the result.
                                ThreadExeUtil.execGlobal("DelAccount", new Runnable() {
                                    @Override
                                    public void run() {
                                        // A result of 0 means success. The listed nonzero codes
                                        // map to specific toasts, and any other value shows the
                                        // generic failure toast.
                                        int iResult = PwSdk.PwModuleUser.deleteAccount(new ParamRegister(account, psw, verifyCode));
                                        AppLog.logFormat("deleteAccount=%d", iResult);
                                        switch (iResult) {
                                            case 0:
                                                // Auto-login is cancelled first, so returning to the
                                                // login screen does not sign this account back in.
                                                DataRepoLastLogin.getInstance().cancelAutoLogin(mFragmentActivity);
                                                // The device list stays locked while each device is
                                                // deleted and its files removed, and is unlocked
                                                // after the loop.
                                                DataRepoDevices.getInstance().lockDevices();
                                                // 解绑用户设备
                                                List<PwDevice> devices = DataRepoDevices.getInstance().getDeviceList();
                                                PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                                                String userPhone = clientInfo.getAccount();
                                                int deviceId;
                                                for (PwDevice device : devices) {
                                                    deviceId = device.getDeviceId();
                                                    PwSdk.PwModuleDevice.deleteDevice(deviceId);
                                                    int lensNum = device.getLensNum();
                                                    String path;
                                                    // Each lens has one thumbnail, indexed from 0 to
                                                    // lensNum - 1; a device with 2 lenses has thumbnails
                                                    // 0 and 1 removed.
                                                    for (int i = 0; i < lensNum; i++) {
                                                        path = BizFileUtil.getThumbnailFullPath(mFragmentActivity, userPhone, deviceId, i);
                                                        FileUtils.deleteFile(path);
                                                    }

                                                    path = BizFileUtil.getUnionDstFullPath(mFragmentActivity, clientInfo.getAccount(), deviceId);
                                                    // Only when the device's union file exists is it
                                                    // deleted, and the account's folder under
                                                    // Pictures/<app folder>/<account>/ removed through
                                                    // the media store.
                                                    if (FileUtils.exists(path)) {
                                                        AppLog.log(FileUtils.deleteFile(path));
                                                        String folder = String.format("%s/%s/%s/", Environment.DIRECTORY_PICTURES, AppFolderUtil.getAppFolderName(mFragmentActivity), userPhone);
                                                        MediaSaveUtil.deleteMediaFolder(mFragmentActivity, folder);
                                                    }
                                                }
                                                DataRepoDevices.getInstance().unlockDevices();
                                                // Navigation happens only on success. Failures leave
                                                // the user on this screen with a toast.
                                                ActivityNavigator.navigateTo(mFragmentActivity, ActivityLogin.class);
                                                break;
                                            case 10000104:
                                                ToastUtil.show(mFragmentActivity, R.string.str_password_error);
                                                break;
                                            case 10000300:
                                            // These three codes all show the verification-code
                                            // error toast.
                                            case 10000801:
                                            case 10000802:
                                                ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_verify_code_error);
                                                break;
                                            default:
                                                ToastUtil.show(mFragmentActivity, R.string.str_delete_account_failed);
                                                break;
                                        }
                                        DialogProgressModal.getInstance().close();
                                    }
                                });
                            }
                        }).show(mFragmentActivity);
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Forces a new code fetch for each time the screen opens.
        getVerifyCode = false;
        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        AppLog.info("下次更新时间：" + BizSpConfig.getAppUpgradeTime(mFragmentActivity, clientInfo.getUserId()));

        // Shown as soon as the screen opens. Cancel finishes the activity, and confirm closes the
        // dialog and leaves the user on the deletion form.
        final DialogDeleteConfirm dialogDeleteConfirm = DialogDeleteConfirm.getInstance();
        dialogDeleteConfirm.setOnConfirmEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                String strAddr = "";
                String country = "";
                String strUserId = "";
                if (clientInfo != null) {
                    strUserId = String.format("%d", clientInfo.getUserId());
                }
                String key = WebUtil.genWebKey();

                String versionId = String.valueOf(195);

                strAddr = "1.1.1.23";
                strAddr = strAddr.replace("\\.", "0");

                country = DataRepoCountryCode.getInstance().get();
                // The server code is looked up from the saved country code and printed before the
                // dialog closes.
                String serverCode = AppClient.getInstance(mFragmentActivity).getServerCode(country);
                System.out.println("serverCode :" + serverCode);
                dialogDeleteConfirm.close();
            }
        });
        dialogDeleteConfirm.setOnCancelEvent(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentActivity.finish();
            }
        }).show(mFragmentActivity);
    }

    @Override
    public void onInitView() {
        super.onInitView();

        // The same small corner radius, read from a theme attribute, is applied to the account
        // field, both password containers and the delete button.
        int rad = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipRoundCorner(vh.vClipAccount, rad);
        ViewClipUtil.clipRoundCorner(vh.vClipPsw, rad);
        ViewClipUtil.clipRoundCorner(vh.vClipPsw2, rad);
        ViewClipUtil.clipRoundCorner(vh.vModify, rad);
    }
}
