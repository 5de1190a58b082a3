/*
 * Runs the sign-up screen by keeping every field in one ModelPageSignUp held by vm.liveDataSignUp.
 * Text watchers write edits into that model and re-post it. The observer in initDataEvent then
 * redraws all fields, hints and status lines from the model, writing text back with
 * setTextNoWatch. Country switching, verification-code requests and the final sign-up call run
 * through ThreadExeUtil.execGlobal behind DialogProgressModal, and report through the model,
 * toasts and DialogSingleButton. DataRepoSignUpTimer's count drives the get-code button, and the
 * changeFlag field links the dialogs after a rejected code request to the account watcher.
 */
package com.pw.app.ipcpro.presenter.account;

import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import base.common.log.AppLog;
import base.frame.activity.result.ActivityResultHost;
import common.kit.activity.result.ActivityResultCallback;
import base.common.ui.navigation.ActivityNavigator;
import base.kit.ui.listener.SimpleTextWatcher;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.ActivityWebManual;
import com.pw.app.ipcpro.component.common.countrychoice.ActivityCountryChoice;
import com.pw.app.ipcpro.viewholder.VhSignUp;
import com.pw.app.ipcpro.viewmodel.account.VmSignUp;
import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdk.PwModuleUser;
import com.pw.sdk.android.PwSdkVerify.PwVerifyUser;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.page.ModelPageSignUp;
import com.pw.sdk.android.ext.model.datarepo.DataRepoSignUpTimer;
import com.pw.sdk.android.ext.model.datarepo.constant.DataRepoCountry;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.SpaceFilter;
import com.pw.sdk.android.thread.ThreadExeUtil;

/**
 * Presenter for the sign-up page; vh supplies the views and vm supplies the LiveData model that
 * every handler below reads and re-posts.
 */
public class PresenterSignUp extends PresenterAndroidBase {

    /**
     * View holder read by every listener and observer; it must be set before onInitView,
     * initViewEvent or initDataEvent run, or the first view access throws.
     */
    VhSignUp vh;
    /**
     * Source of liveDataSignUp, the single model shared by the observer, the watchers and the
     * background runnables; it must be set before initDataEvent and initViewEvent.
     */
    VmSignUp vm;

    @Override
    public void initDataEvent(LifecycleOwner lifecycleOwner) {
        // Fires on every postCurrentValue from the watchers and background tasks and redraws the
        // whole form from the model, so view state is always derived from the model and never kept
        // separately.
        vm.liveDataSignUp.observe(lifecycleOwner, new Observer<ModelPageSignUp>() {
            @Override
            public void onChanged(ModelPageSignUp model) {
                // A null value leaves the views as they are; every writer below also returns early
                // on null, so nothing is drawn until a model exists.
                if(model == null) {
                    return;
                }

                String countryCode = model.getCountryCode();
                // The stored country code is turned into a display name through the
                // DataRepoCountry singleton, so the field shows the name while the model keeps
                // only the code.
                String countryName = DataRepoCountry.getInstance().getCountryName(model.getCountryCode());
                vh.vCountry.setText(countryName);

                String strEmail = ResourceUtil.getString(mFragmentActivity, R.string.str_email);
                String strPhone = ResourceUtil.getString(mFragmentActivity, R.string.str_phone);
                String strCustom = ResourceUtil.getString(mFragmentActivity, R.string.str_custom);
                // The hint lists the account kinds the selected country accepts, and email is
                // always included. For example, a country that allows phone but not custom
                // accounts gets the localized "email/phone" pair.
                String strHint = "";
                if(PwVerifyUser.isSignUpSupportPhone(countryCode)) {
                    if(PwVerifyUser.isSignUpSupportCustom(countryCode)) {
                        strHint = String.format("%s/%s/%s", strEmail, strPhone, strCustom);
                    } else {
                        strHint = String.format("%s/%s", strEmail, strPhone);
                    }
                } else if(PwVerifyUser.isSignUpSupportCustom(countryCode)) {
                    strHint = String.format("%s/%s", strEmail, strCustom);
                } else {
                    strHint = String.format("%s", strEmail);
                }
                // The hint is rebuilt on every change, so switching country through the selector
                // updates it without any other call.
                vh.vAccount.setHint(strHint);

                String account = model.getAccount();
                // The account is written back without firing the watcher; if the redraw fired
                // afterTextChanged, each onChanged would post the model again and repeat without
                // end.
                vh.vAccount.setTextNoWatch(account);
                // The status line is chosen in a fixed order: empty input first, then email, which
                // is accepted in every country, then the country's phone or custom rules. An email
                // address is therefore shown as valid whatever the country supports.
                if(account == null || account.isEmpty()) {
                    vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary));
                    vh.vAccountVerify.setText(R.string.str_sentence_sign_up_input_account);
                } else if(PwVerifyUser.isEmailAccount(account)) {
                    vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
                    vh.vAccountVerify.setText(R.string.str_sentence_sign_up_is_email);
                } else if(PwVerifyUser.isSignUpSupportPhone(countryCode) && PwVerifyUser.isSignUpSupportCustom(countryCode)) {
                    if(PwVerifyUser.isPhoneAccount(account)) {
                        vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
                        vh.vAccountVerify.setText(R.string.str_sentence_sign_up_is_phone);
                    } else if(PwVerifyUser.isValidCustomAccount(account)) {
                        vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
                        vh.vAccountVerify.setText(R.string.str_sentence_sign_up_is_custom);
                    } else {
                        vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary));
                        vh.vAccountVerify.setText(R.string.str_sentence_sign_up_not_support_account);
                    }
                } else if(PwVerifyUser.isSignUpSupportCustom(countryCode)) {
                    if(PwVerifyUser.isValidCustomAccount(account)) {
                        vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
                        vh.vAccountVerify.setText(R.string.str_sentence_sign_up_is_custom);
                    } else {
                        vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary));
                        vh.vAccountVerify.setText(R.string.str_sentence_sign_up_not_support_account);
                    }
                } else if(PwVerifyUser.isSignUpSupportPhone(countryCode)) {
                    if(PwVerifyUser.isPhoneAccount(account)) {
                        vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
                        vh.vAccountVerify.setText(R.string.str_sentence_sign_up_is_phone);
                    } else {
                        vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary));
                        vh.vAccountVerify.setText(R.string.str_sentence_sign_up_not_support_account);
                    }
                } else {
                    vh.vAccountVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary));
                    vh.vAccountVerify.setText(R.string.str_sentence_sign_up_not_support_account);
                }

                String verifyCode = model.getVerifyCode();
                // The verification code is mirrored back without a watcher; after a successful
                // get-code request, this is how the code stored in the model appears in the field.
                vh.vVerifyCode.setTextNoWatch(verifyCode);

                String psw = model.getPassword();
                vh.vPsw.setTextNoWatch(model.getPassword());
                // The first password's status line is hidden while the field is empty and
                // otherwise shows either the valid message or the length-rule message, depending
                // on isPasswordValid.
                if(TextUtils.isEmpty(psw)) {
                    vh.vPswVerify.setVisibility(View.GONE);
                } else if(PwVerifyUser.isPasswordValid(psw)) {
                    vh.vPswVerify.setVisibility(View.VISIBLE);
                    vh.vPswVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
                    vh.vPswVerify.setText(R.string.str_sentence_sign_up_valid_psw);
                } else {
                    vh.vPswVerify.setVisibility(View.VISIBLE);
                    vh.vPswVerify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary));
                    vh.vPswVerify.setText(R.string.str_password_must_between_6_18);
                }

                String psw2 = model.getPassword2();
                vh.vPsw2.setTextNoWatch(model.getPassword2());
                // The confirmation field is checked against the password rule before it is
                // compared with the first password. A short entry therefore shows the length
                // message even when it equals the first password, and the match message appears
                // only for a valid, equal pair.
                if(TextUtils.isEmpty(psw2)) {
                    vh.vPsw2Verify.setVisibility(View.GONE);
                } else if(!PwVerifyUser.isPasswordValid(psw2)) {
                    vh.vPsw2Verify.setVisibility(View.VISIBLE);
                    vh.vPsw2Verify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary));
                    vh.vPsw2Verify.setText(R.string.str_password_must_between_6_18);
                } else if(psw2.equals(psw)) {
                    vh.vPsw2Verify.setVisibility(View.VISIBLE);
                    vh.vPsw2Verify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_valid));
                    vh.vPsw2Verify.setText(R.string.str_sentence_sign_up_valid_psw);
                } else {
                    vh.vPsw2Verify.setVisibility(View.VISIBLE);
                    vh.vPsw2Verify.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_secondary));
                    vh.vPsw2Verify.setText(R.string.str_sentence_sign_up_psw_not_equal);
                }
            }
        });

        // The countdown count from DataRepoSignUpTimer controls the get-code button. At 0 the
        // button is enabled with its normal label; any other value disables it and shows that
        // number, so a count of 45 shows "45 s".
        DataRepoSignUpTimer.getInstance().liveDataCount.observe(lifecycleOwner, new Observer<Integer>() {
            @Override
            public void onChanged(Integer count) {
                if(count == 0) {
                    vh.vGetVerifyCode.setText(R.string.str_get);
                    vh.vGetVerifyCode.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_accent));
                    vh.vGetVerifyCode.setEnabled(true);
                } else {
                    vh.vGetVerifyCode.setText(String.format("%d s", count));
                    vh.vGetVerifyCode.setTextColor(ResourceUtil.getAttrColor(mFragmentActivity, R.attr.color_default_content_invalid));
                    vh.vGetVerifyCode.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        // The back button finishes the activity without posting a result, so the caller receives
        // no account or password.
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        vh.vSelectCountry.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Opens the country chooser and waits for its result; the host activity must
                // implement ActivityResultHost, or the cast throws.
                ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, ActivityCountryChoice.class, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int requestCode, int resultCode, Intent data) {
                        // Only result code 1 is acted on; any other code from the chooser leaves
                        // the model's country unchanged.
                        if(resultCode == 1) {
                            String countryCode = data.getStringExtra("key_country_code");

                            // The progress dialog covers the region switch; the branches below
                            // close it after a failed switch or after the model is updated.
                            DialogProgressModal.getInstance().show(mFragmentActivity);
                            // The server check and region switch run on the global executor under
                            // the name "SwitchRegion" rather than on the result callback's thread.
                            ThreadExeUtil.execGlobal("SwitchRegion", new Runnable() {
                                @Override
                                public void run() {
                                    // 无需退出登录，切换到目标地区对应的服务器
                                    if (PwSdk.PwModuleUser.isSameServer(countryCode)) {
                                        // 直接保存地区码
                                        DataRepoCountryCode.getInstance().savePost(mFragmentActivity, countryCode);
                                    } else if (PwSdk.PwModuleUser.switchRegionWithoutLogin(countryCode, "")) {
                                        // After a successful switch the new code is saved in the
                                        // same way as in the same-server branch, so both paths
                                        // store the country before the model changes.
                                        DataRepoCountryCode.getInstance().savePost(mFragmentActivity, countryCode);
                                    } else {
                                        // A failed switch shows a toast and stops before the model
                                        // is touched, so the form keeps the previous country.
                                        ToastUtil.show(mFragmentActivity, R.string.str_switch_region_failed);
                                        DialogProgressModal.getInstance().close();
                                        return;
                                    }

                                    ModelPageSignUp model = vm.liveDataSignUp.getValue();
                                    if(model == null) {
                                        return;
                                    }
                                    // The country code is changed in place on the shared model
                                    // object; the post below tells the observer to redraw the hint
                                    // and account status for the new country.
                                    model.setCountryCode(countryCode);

                                    vm.liveDataSignUp.postCurrentValue();

                                    DialogProgressModal.getInstance().close();
                                }
                            });

                        }
                    }
                });
            }
        });

        // The filter runs before the text reaches the watcher, and afterTextChanged still trims
        // the stored account.
        vh.vAccount.setFilters(new InputFilter[] {new SpaceFilter()});
        vh.vAccount.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ModelPageSignUp model = vm.liveDataSignUp.getValue();
                if(model == null) {
                    return;
                }
                // The account is stored trimmed, so the model may differ from the field text by
                // leading or trailing whitespace; all validation and requests use the model's
                // copy.
                model.setAccount(editable.toString().trim());

                vm.liveDataSignUp.postCurrentValue();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // changeFlag is set only by the button of a dialog shown after a rejected code
                // request. On the next edit the whole text is rebuilt with a single black span,
                // which covers the red span that marked the rejected part. The flag is then
                // cleared so this happens once.
                if(changeFlag){
                    // The listener is detached around setText so that the rebuild does not call
                    // onTextChanged again, and it is reattached afterwards.
                    vh.vAccount.removeTextChangedListener(this);
                    String sStr = vh.vAccount.getText().toString();
                    SpannableString spannableString = new SpannableString(sStr);
                    ForegroundColorSpan tSpan = new ForegroundColorSpan(Color.parseColor("#000000"));
                    spannableString.setSpan(tSpan, 0, sStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    vh.vAccount.setText(spannableString);

                    // setText moves the cursor, so it is put back at the end of the text so that
                    // typing continues where it was.
                    vh.vAccount.setSelection(vh.vAccount.getText().toString().length());
                    changeFlag = false;
                    vh.vAccount.addTextChangedListener(this);
                }
            }
        });


        // Keeps the model's verification code in step with the field, trimmed. The sign-up button
        // sends this model value, although its empty check reads the field text.
        vh.vVerifyCode.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ModelPageSignUp model = vm.liveDataSignUp.getValue();
                if(model == null) {
                    return;
                }
                model.setVerifyCode(editable.toString().trim());
                vm.liveDataSignUp.postCurrentValue();
            }
        });

        // Requests a verification code. The progress dialog is shown first, and every check below
        // that stops the request closes it.
        vh.vGetVerifyCode.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DialogProgressModal.getInstance().show(mFragmentActivity);
                ThreadExeUtil.execGlobal("CheckAccount", new Runnable() {
                    @Override
                    public void run() {
                        // A null model closes the progress dialog and stops, since no account is
                        // available to check.
                        ModelPageSignUp model = vm.liveDataSignUp.getValue();
                        if(model == null) {
                            DialogProgressModal.getInstance().close();
                            return;
                        }

                        String sAccount = model.getAccount();
                        if(TextUtils.isEmpty(sAccount)){
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity, R.string.str_account_null);
                            return;
                        }

                        // The account must be between 6 and getAccountMaxLength characters. With a
                        // prefix length of 4 the maximum is 60, so 5 characters and 61 characters
                        // are both rejected and the toast quotes 60.
                        if(sAccount.length() < 6 || sAccount.length() > getAccountMaxLength()) {
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity, String.format(mFragmentActivity.getResources().getString(R.string.str_account_wrong_length), getAccountMaxLength()));
                            return;
                        }

                        // verifyFormat applies the country's account-type rules; the emoji and
                        // special-character checks run only after the format check passes.
                        if(!verifyFormat(model)) {
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_not_support_account);
                            return;
                        }

                        if(PwVerifyUser.isContainEmoji(sAccount)){
                            DialogProgressModal.getInstance().close();
                            // An emoji is reported in a dialog that names the emoji found, not in
                            // a toast; its button closes the progress dialog again.
                            DialogSingleButton.getInstance().setContentText(String.format(mFragmentActivity.getResources().getString(R.string.str_account_include_emoj_android), PwVerifyUser.getEmoji(sAccount)))
                                    .setOnSingleEvent(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogProgressModal.getInstance().close();
                                        }
                                    })
                                    .show(mFragmentActivity);
                            return;
                        }

                        if(PwVerifyUser.isContainSpecialChar(sAccount)){
                            DialogProgressModal.getInstance().close();
                            ToastUtil.show(mFragmentActivity, R.string.str_account_include_special_char);
                            return;
                        }

                        // The existence check runs before any code is requested;
                        // showAccountExistTips closes the progress dialog itself.
                        if(PwModuleUser.isAccountExist(model.getAccount())) {
                            showAccountExistTips();
                            return;
                        }

                        String[] part = sAccount.split("@");
                        SpannableString finalSs=new SpannableString(sAccount);
                        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.parseColor("#FF0000"));
                        // A non-empty return is treated as a piece of the account: its first
                        // occurrence is coloured red in the field and shown in red in the dialog,
                        // and no code is requested.
                        String checkMail = PwVerifyUser.isSpellErrorEmailAccount(sAccount);
                        if(!TextUtils.isEmpty(checkMail)){
                            //设置需要呈现的effect
                            int i= sAccount.indexOf(checkMail);
                            finalSs.setSpan(redSpan, i, i+checkMail.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                            // The span result is applied on the UI thread because this runnable
                            // runs on the executor; the field takes focus so that the red part is
                            // in view.
                            mFragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vh.vAccount.requestFocus();
                                    vh.vAccount.setText(finalSs);
                                }
                            });

                            Spanned spanFromHtml = Html.fromHtml(sAccount+" "+ResourceUtil.getString(mFragmentActivity, R.string.str_spelling_check)+"“<font color='#FF0000'> "+checkMail+"</font>”");
                            DialogSingleButton.getInstance().setContextSpanned(spanFromHtml)
                                    .setOnSingleEvent(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            DialogProgressModal.getInstance().close();
                                        }
                                    })
                                    .show(mFragmentActivity);
                            return;
                        }

                        // A null result means the request failed. Otherwise the string is compared
                        // with three fixed codes, and any other value is taken as the code itself.
                        String result = PwModuleUser.getVerifyCode(model.getAccount());
                        DialogProgressModal.getInstance().close();
                        if(result == null) {
                            ToastUtil.show(mFragmentActivity, R.string.str_verify_code_send_fail);
                        } else {
                            // With at least one "@", each of the three codes marks a different
                            // part in red. The first marks the text after the first "@", the
                            // second marks the text before it, and the third marks the whole
                            // account. Each dialog button sets changeFlag so that the next edit
                            // removes the red.
                            if(part.length>=2){
                                if ("10000820".equals(result)){
                                    int i= sAccount.indexOf(part[1]);
                                    finalSs.setSpan(redSpan, i, i+part[1].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                    mFragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            vh.vAccount.requestFocus();
                                            vh.vAccount.setText(finalSs);
                                        }
                                    });
                                    DialogSingleButton.getInstance()
                                            .setOnSingleEvent(new ThrottleClickListener() {
                                                @Override
                                                public void onThrottleClick(View v) {
                                                    changeFlag=true;
                                                }
                                            })
                                            .setContextSpanned(Html.fromHtml("“@<font color='#FF0000'>"+part[1]+"</font>”"+ResourceUtil.getString(mFragmentActivity, R.string.str_account_part_err)))
                                            .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                                            .show(mFragmentActivity);
                                }else if ("10000821".equals(result)){
                                    int i= sAccount.indexOf(part[0]);
                                    finalSs.setSpan(redSpan, i, i+part[0].length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                    mFragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            vh.vAccount.requestFocus();
                                            vh.vAccount.setText(finalSs);
                                        }
                                    });
                                    DialogSingleButton.getInstance()
                                            .setOnSingleEvent(new ThrottleClickListener() {
                                                @Override
                                                public void onThrottleClick(View v) {
                                                    changeFlag=true;
                                                }
                                            })
                                            .setContextSpanned(Html.fromHtml("“<font color='#FF0000'>"+part[0]+"</font>@”"+ResourceUtil.getString(mFragmentActivity, R.string.str_account_part_err)))
                                            .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                                            .show(mFragmentActivity);
                                }else if ("10000822".equals(result)) {
                                    // This code marks the whole account, from 0 to its length.
                                    finalSs.setSpan(redSpan, 0, sAccount.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                                    mFragmentActivity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            vh.vAccount.requestFocus();
                                            vh.vAccount.setText(finalSs);
                                        }
                                    });
                                    DialogSingleButton.getInstance()
                                            .setOnSingleEvent(new ThrottleClickListener() {
                                                @Override
                                                public void onThrottleClick(View v) {
                                                    changeFlag=true;
                                                }
                                            })
                                            .setContextSpanned(Html.fromHtml(ResourceUtil.getString(mFragmentActivity, R.string.str_account_unknow_err)))
                                            .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                                            .show(mFragmentActivity);
                                }else {
                                    // Starts the countdown watched in initDataEvent, which
                                    // disables the get-code button, and stores the returned string
                                    // as the verification code so that the observer fills the code
                                    // field.
                                    DataRepoSignUpTimer.getInstance().start();
                                    model.setVerifyCode(result);
                                    ToastUtil.show(mFragmentActivity, R.string.str_verification_code_is_sended_please_confirm);
                                    vm.liveDataSignUp.postCurrentValue();
                                }
                            }else {
                                // Without "@" there is no part to mark, so the three codes give
                                // only the send-failure toast.
                                if ("10000820".equals(result)||"10000821".equals(result)||"10000822".equals(result)) {
                                    ToastUtil.show(mFragmentActivity, R.string.str_verify_code_send_fail);
                                }else {
                                    // Same success path as above, but without the confirmation
                                    // toast.
                                    DataRepoSignUpTimer.getInstance().start();
                                    model.setVerifyCode(result);
                                    vm.liveDataSignUp.postCurrentValue();
                                }
                            }

                        }
                    }
                });
            }
        });

        vh.vPsw.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ModelPageSignUp model = vm.liveDataSignUp.getValue();
                if(model == null) {
                    return;
                }
                // Passwords are stored untrimmed, unlike the account and the code, so leading and
                // trailing spaces count toward validation and the match check.
                model.setPassword(editable.toString());
                vm.liveDataSignUp.postCurrentValue();
            }
        });

        vh.vPsw2.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ModelPageSignUp model = vm.liveDataSignUp.getValue();
                if(model == null) {
                    return;
                }
                model.setPassword2(editable.toString());
                vm.liveDataSignUp.postCurrentValue();
            }
        });

        vh.vUserAgreement.setOnClickListener(new ThrottleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                // The page to open is chosen only by the "fileType" extra; this string and the
                // privacy-policy one are passed to ActivityWebManual exactly as written.
                intent.putExtra("fileType", "provision");
                mFragmentActivity.startActivity(intent);
            }
        }));

        vh.vPrivacyPolicy.setOnClickListener(new ThrottleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                intent.putExtra("fileType", "pravicy");
                mFragmentActivity.startActivity(intent);
            }
        }));

        // The final submission runs its checks in order: model present, agreement box ticked, the
        // same account checks as the get-code button, matching passwords, and a non-empty code.
        // Only then does it call the server in the background.
        vh.vSignUp.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                final ModelPageSignUp model = vm.liveDataSignUp.getValue();
                if(model == null) {
                    return;
                }

                // The agreement checkbox is read straight from the view rather than from the
                // model, so it does not go through the observer.
                if(!vh.vAgree.isChecked()) {
                    ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_check_user_privacy);
                    return;
                }

                String sAccount = model.getAccount();
                if(TextUtils.isEmpty(sAccount)){
                    DialogProgressModal.getInstance().close();
                    ToastUtil.show(mFragmentActivity, R.string.str_account_null);
                    return;
                }

                if(sAccount.length() < 6 || sAccount.length() > getAccountMaxLength()) {
                    DialogProgressModal.getInstance().close();
                    ToastUtil.show(mFragmentActivity, String.format(mFragmentActivity.getResources().getString(R.string.str_account_wrong_length), getAccountMaxLength()));
                    return;
                }

                if(!verifyFormat(model)) {
                    DialogProgressModal.getInstance().close();
                    ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_not_support_account);
                    return;
                }

                if(PwVerifyUser.isContainEmoji(sAccount)){
                    DialogProgressModal.getInstance().close();
                    DialogSingleButton.getInstance().setContentText(String.format(mFragmentActivity.getResources().getString(R.string.str_account_include_emoj_android),PwVerifyUser.getEmoji(sAccount)))
                            .setOnSingleEvent(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    DialogProgressModal.getInstance().close();
                                }
                            })
                            .show(mFragmentActivity);
                    return;
                }

                if(PwVerifyUser.isContainSpecialChar(sAccount)){
                    DialogProgressModal.getInstance().close();
                    ToastUtil.show(mFragmentActivity, R.string.str_account_include_special_char);
                    return;
                }

                // Only equality is checked here; the password length rule is left to the status
                // lines and to the server's result code.
                if(!model.getPassword().equals(model.getPassword2())) {
                    ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_psw_not_equal);
                    return;
                }

                // The code is read from the field, while signup sends model.getVerifyCode(); the
                // code watcher keeps the two equal apart from trimming.
                String code = vh.vVerifyCode.getText().toString();
                if ("".equals(code)&&code.length()==0){
                    DialogProgressModal.getInstance().close();
                    ToastUtil.show(mFragmentActivity, R.string.str_verify_code_null);
                    return;
                }

                DialogProgressModal.getInstance().show(mFragmentActivity);

                ThreadExeUtil.execGlobal("Signup", new Runnable() {
                    @Override
                    public void run() {
                        // The sign-up call runs on the global executor, and its integer result
                        // chooses the reaction; the progress dialog is closed before any branch
                        // runs.
                        int result = PwModuleUser.signup(model.getAccount(), model.getPassword(), model.getVerifyCode());
                        AppLog.log("Sign Up result=%d", result);
                        DialogProgressModal.getInstance().close();
                        switch (result) {
                            case 0:
                                // On result 0 the account and password are sent back to the caller
                                // under "account" and "psw" with result code 0, and the page
                                // closes.
                                Intent intent = new Intent();
                                intent.putExtra("account", model.getAccount());
                                intent.putExtra("psw", model.getPassword());

                                mFragmentActivity.setResult(0, intent);
                                mFragmentActivity.finish();
                                break;
                            // This code gives the same existing-account dialog as the check made
                            // before a code is requested.
                            case 10000100:
                                showAccountExistTips();
                                break;
                            case 10000300:
                            // These three results all show the wrong-code toast.
                            case 10000801:
                            case 10000802:
                                ToastUtil.show(mFragmentActivity, R.string.str_verify_code_wrong);
                                break;
                            case 20000209:
                                ToastUtil.show(mFragmentActivity, R.string.str_sentence_sign_up_psw_length_error);
                                break;
                            case 20000208:
                                // This result shows the same length message as the local check,
                                // quoting the current maximum.
                                ToastUtil.show(mFragmentActivity, String.format(mFragmentActivity.getResources().getString(R.string.str_account_wrong_length), getAccountMaxLength()));
                                break;
                            // Result 1 and any unlisted code show the generic unknown message.
                            case 1:
                            default:
                                ToastUtil.show(mFragmentActivity, R.string.str_unknown);
                                break;
                        }
                    }
                });
            }
        });

    }

    /**
     * Set by the buttons of the three rejected-code dialogs and cleared by the account watcher
     * once it has recoloured the text; it is shared between those listeners only.
     */
    private boolean changeFlag=false;

    @Override
    public void onInitView() {
        super.onInitView();

        int r = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipRound(vh.vSelectCountry, r);
        ViewClipUtil.clipRound(vh.vClipAccount, r);
        ViewClipUtil.clipRound(vh.vClipVerifyCode, r);
        ViewClipUtil.clipRound(vh.vClipPsw, r);
        ViewClipUtil.clipRound(vh.vClipPsw2, r);
        ViewClipUtil.clipRound(vh.vSignUp, r);
    }

    /**
     * The account limit is 64 minus the app-type prefix length from AppTypeUtils; a prefix of 3
     * allows 61 characters. Both buttons and the sign-up error message use this value.
     */
    private int getAccountMaxLength() {
        return 64 - AppTypeUtils.getPrefixLength();
    }

    /**
     * Closes the progress dialog before showing the notice, because the callers reach this point
     * with the dialog still open.
     */
    private void showAccountExistTips() {
        DialogProgressModal.getInstance().close();

        String sTips = ResourceUtil.getString(mFragmentActivity, R.string.this_account_has_been_registered);
        DialogSingleButton.getInstance()
                .setContentText(sTips)
                .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                .show(mFragmentActivity);
    }

    private boolean verifyFormat(final ModelPageSignUp model) {
        boolean result = false;

        String countryCode = model.getCountryCode();
        String account = model.getAccount();

         if(PwVerifyUser.isSignUpSupportCustom(countryCode)) {
            result = true;
        } else if(PwVerifyUser.isSignUpSupportPhone(countryCode)) {
            result = PwVerifyUser.isPhoneAccount(account);
        }

        if(!result) {
            result = PwVerifyUser.isEmailAccount(account);
        }

        return result;
    }

}
