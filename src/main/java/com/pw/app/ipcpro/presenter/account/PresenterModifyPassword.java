/*
 * Lets the signed-in user change their password. The account text view is filled from the shared
 * client-info LiveData, and the modify button checks the new password locally, then calls the SDK
 * on a background thread and acts on the result code it returns. initDataEvent must have filled
 * the account view before a click, because the account sent to the SDK is read back from that view
 * and not from the repository. On success the user is logged out and sent to a fresh login screen.
 * Any other code only shows a toast and leaves this screen open.
 */
package com.pw.app.ipcpro.presenter.account;

import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.util.keyboard.KeyboardUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.viewholder.VhModifyPassword;
import com.pw.app.ipcpro.viewmodel.account.VmModifyPassword;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkVerify;
import com.pw.sdk.android.ext.biz.BizFlowUser;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoLastLogin;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModClientInfo;

public class PresenterModifyPassword extends PresenterAndroidBase {

    VhModifyPassword vh;
    VmModifyPassword vm;

    @Override
    public void initDataEvent(final LifecycleOwner lifecycleOwner) {
        // The observer is bound to lifecycleOwner, so LiveData stops delivering once that owner is
        // destroyed. A null value is skipped and leaves the previous account text in place.
        DataRepoClientInfo.getInstance().liveDataClientInfo.observe(lifecycleOwner, new Observer<PwModClientInfo>() {
            @Override
            public void onChanged(PwModClientInfo s) {
                if (s == null) {
                    return;
                }
                vh.vAccount.setText(s.getAccount());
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

        vh.vModify.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The keyboard is hidden before any check, so it closes even when the input is
                // then rejected.
                KeyboardUtil.hide(mFragmentActivity, mFragmentActivity.getWindow().getDecorView());
                final String psw = vh.vPsw.getText().toString();
                String psw2 = vh.vPsw2.getText().toString();
                // The validity check runs before the match check, so an invalid password that also
                // differs from the confirmation reports only the validity error. Passwords are not
                // trimmed, so spaces count in both checks.
                if (!PwSdkVerify.PwVerifyUser.isPasswordValid(psw)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_password_must_between_6_18);
                    return;
                }

                if (!psw.equals(psw2)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_psw_not_equal);
                    return;
                }
                // Only the account is trimmed. The old password is sent as typed and is not
                // checked locally, so a wrong one is reported only through the SDK result code.
                final String account = vh.vAccount.getText().toString().trim();
                final String oldPsw = vh.vOldPsw.getText().toString();
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("ModifyPsw", new Runnable() {
                    @Override
                    public void run() {
                        int code = PwSdk.PwModuleUser.modifyPsw(account, oldPsw, psw);
                        AppLog.log("Modify psw result=%d", code);
                        // The progress dialog is closed as soon as the SDK call returns and before
                        // the switch, so it is dismissed on every result code.
                        DialogProgressModal.getInstance().close();
                        switch (code) {
                            case 0:
                                // On code 0 the steps run in this order: cancel auto login, show
                                // the success message, set result code 1 for the caller, log out,
                                // then open the login activity through startFresh.
                                DataRepoLastLogin.getInstance().cancelAutoLogin(mFragmentActivity);
                                ToastUtil.show(mFragmentActivity, R.string.str_sentence_psw_modify_success);
                                mFragmentActivity.setResult(1);
                                BizFlowUser.logout(mFragmentActivity);
                                ActivityNavigator.startFresh(mFragmentActivity, ActivityLogin.class);
                                break;
                            // These three codes share one message. Any code not listed here falls
                            // through to the generic unknown message.
                            case 10000300:
                            case 10000801:
                            case 10000802:
                                ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_verify_code_error);
                                break;
                            case 10000104:
                                ToastUtil.show(mFragmentActivity, R.string.str_password_error);
                                break;
                            default:
                                ToastUtil.show(mFragmentActivity, R.string.str_unknown);
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // One radius, read from the theme attribute, is applied to the four input containers and
        // the modify button so they all get the same corner rounding.
        int radius = ResourceUtil.getDimenFromAttr(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipRound(vh.vClipAccount, radius);
        ViewClipUtil.clipRound(vh.vClipOldPsw, radius);
        ViewClipUtil.clipRound(vh.vClipPsw, radius);
        ViewClipUtil.clipRound(vh.vClipPsw2, radius);
        ViewClipUtil.clipRound(vh.vModify, radius);
    }
}
