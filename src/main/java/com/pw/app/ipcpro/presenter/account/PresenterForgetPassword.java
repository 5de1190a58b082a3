/*
 * Drives the forgot-password screen: it rounds the corners of the input and button views, checks
 * what the user typed, and calls the user module on a global background thread to request a
 * verification code or to reset the password. A code request starts the shared DataRepoSignUpTimer
 * countdown only when the returned code counts as success. initDataEvent observes that timer's
 * count and switches the get-code button between a disabled "N s" label and an enabled get label.
 * A reset runs all field checks on the click thread first, then calls resetPsw in the background
 * and turns its result code into a toast.
 */
package com.pw.app.ipcpro.presenter.account;

import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.util.keyboard.KeyboardUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.viewholder.VhForgetPassword;
import com.pw.app.ipcpro.viewmodel.account.VmForgetPassword;
import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkVerify;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.DataRepoSignUpTimer;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;

public class PresenterForgetPassword extends PresenterAndroidBase {

    VhForgetPassword vh;
    VmForgetPassword vm;

    @Override
    public void onInitView() {
        super.onInitView();
        // One corner radius, read from the theme's small-radius attribute, is applied to all four
        // input clips and the reset button so they match.
        int corners = ResourceUtil.getAttrDimen(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipRound(vh.vClipAccount, corners);
        ViewClipUtil.clipRound(vh.vClipVerifyCode, corners);
        ViewClipUtil.clipRound(vh.vClipPsw, corners);
        ViewClipUtil.clipRound(vh.vClipPsw2, corners);
        ViewClipUtil.clipRound(vh.vReset, corners);
    }

    /**
     * 获取账号输入框最大的字符长度, 排除前缀类型字符长度，使用户输入真正的字符长度
     *
     * @return 用户输入字符长度
     */
    private int getAccountMaxLength() {
        // For example, a prefix length of 4 leaves 60 characters for the user's own input.
        int prefixLength = AppTypeUtils.getPrefixLength();
        /**默认为最大的字符长度64*/
        return 64 - prefixLength;
    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        // Get-code flow: the modal dialog is shown on the click thread before the background work
        // starts, and every early return inside run closes it again.
        vh.vGetVerifyCode.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("GetForgetCode", new Runnable() {
                    @Override
                    public void run() {
                        // The account is read and trimmed inside the background runnable, so
                        // surrounding spaces never count toward the length check.
                        String account = vh.vAccount.getText().toString().trim();
                        if (TextUtils.isEmpty(account)) {
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity, R.string.str_account_null);
                            return;
                        }
                        // The minimum is 6 characters, but the message is formatted with the
                        // maximum from getAccountMaxLength, so it states the allowed upper bound.
                        if (account.length() < 6) {
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity,
                                    String.format(mFragmentActivity.getResources().getString(R.string.str_account_wrong_length), getAccountMaxLength()));
                            return;
                        }
                        // An account is accepted if it passes either the phone check or the email
                        // check.
                        if (!(PwSdkVerify.PwVerifyUser.isPhoneAccount(account) || PwSdkVerify.PwVerifyUser.isEmailAccount(account))) {
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity, R.string.str_verify_account_valid);
                            return;
                        }


                        // The existence check comes before the code request, so an unknown account
                        // gets its own message instead of the generic send failure.
                        if (!PwSdk.PwModuleUser.isAccountExist(account))
                        {
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity, R.string.str_account_not_exist);
                            return;
                        }

                        // A null result or any of the three listed codes is treated as a send
                        // failure. Any other value starts the countdown, which disables this
                        // button through the observer in initDataEvent.
                        String serverCode = PwSdk.PwModuleUser.getVerifyCode(account);
                        if (serverCode == null
                                || "10000820".equals(serverCode)
                                || "10000821".equals(serverCode)
                                || "10000822".equals(serverCode)

                        ) {
                            ToastUtil.show(mFragmentActivity, R.string.str_verify_code_send_fail);
                        } else {
                            //获取验证码成功时，才倒计时
                            DataRepoSignUpTimer.getInstance().start();
                        }
                        // The dialog is closed on both the failure and success branches.
                        DialogProgressModal.getInstance().close();
                    }
                });
            }
        });
        vh.vReset.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The keyboard is hidden first so the toast from a failed check is not covered.
                KeyboardUtil.hideSoftInput(mFragmentActivity, mFragmentActivity.getWindow().getDecorView());
                String psw = vh.vPsw.getText().toString();
                String psw2 = vh.vPsw2.getText().toString();
                String account = vh.vAccount.getText().toString().trim();
                String verifyCode = vh.vVerifyCode.getText().toString();
                // Checks run in this order: account empty, password rule, account format, code
                // empty, code length, password match. The first failure shows its toast and stops;
                // only an empty account also moves focus.
                if (TextUtils.isEmpty(vh.vAccount.getText().toString().trim())) {
                    ToastUtil.show(mFragmentActivity, R.string.str_account_null);
                    vh.vAccount.requestFocus();
                    return;
                }
                if (!PwSdkVerify.PwVerifyUser.isPasswordValid(psw)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_password_must_between_6_18);
                    return;
                }
                if (!PwSdkVerify.PwVerifyUser.isPhoneAccount(account) && !PwSdkVerify.PwVerifyUser.isEmailAccount(account)) {
                    DialogProgressModal.getInstance().close();
                    ToastUtil.show(mFragmentActivity, R.string.str_verify_account_valid);
                    return;
                }
                if (TextUtils.isEmpty(verifyCode)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_verify_code_null);
                    return;
                }
                // The code must have exactly 6 characters; for example "12345" fails here before
                // any network work.
                if (verifyCode.length() != 6) {
                    ToastUtil.show(mFragmentActivity, R.string.str_verify_code_wrong_length);
                    return;
                }
                if (!psw.equals(psw2)) {
                    ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_psw_not_equal);
                    return;
                }
                // The progress dialog is shown only after every local check has passed, and it is
                // closed before the result is shown.
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("ResetPsw", new Runnable() {
                    @Override
                    public void run() {
                        // The account is trimmed, but the password and code are passed exactly as
                        // typed.
                        int result = PwSdk.PwModuleUser.resetPsw(account, psw, verifyCode);

                        AppLog.logFormat("Reset psw result=%d", result);
                        DialogProgressModal.getInstance().close();
                        // 0 is success and finishes the activity. The three listed codes show the
                        // wrong-code message, and any other value shows the generic failure.
                        switch (result) {
                            case 0:
                                ToastUtil.show(mFragmentActivity, R.string.str_sentence_psw_reset_success);
                                mFragmentActivity.finish();
                                break;
                            case 10000300:
                            case 10000801:
                            case 10000802:
                                ToastUtil.show(mFragmentActivity, R.string.str_verify_code_wrong);
                                break;
                            default:
                                ToastUtil.show(mFragmentActivity, R.string.set_fail);
                                break;
                        }
                    }
                });
            }
        });
    }

    @Override
    public void initDataEvent(LifecycleOwner owner) {


        // The timer comes from getInstance, so this observer sees the same countdown that the
        // get-code handler starts. Updates stop when the owner's lifecycle ends.
        DataRepoSignUpTimer.getInstance().liveDataCount.observe(owner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                // For example, a count of 45 shows "45 s" in the invalid color with the button
                // disabled. At 0 the get label, accent color and click are restored.
                if (integer == 0) {

                    vh.vGetVerifyCode.setText(R.string.str_get);
                    vh.vGetVerifyCode.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_accent));
                    vh.vGetVerifyCode.setEnabled(true);

                } else {
                    vh.vGetVerifyCode.setText(String.format("%d s", integer));
                    vh.vGetVerifyCode.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_invalid));
                    vh.vGetVerifyCode.setEnabled(false);
                }


            }
        });
    }
}
