/*
 * Runs the account login screen. It binds the VhLogin views to the account, password and
 * visibility state in VmLogin, checks what the user types, and signs in through the PwSdk user
 * module on a background thread. Every server action (login, sign-up, forgot password) first needs
 * a stored country code, then calls tryInit, which starts SDK system init at most once and blocks
 * until it reports ready. The ModelPageAccountPsw held in vm.liveDataAccountPsw is shared: text
 * watchers change it in place and repost it, and its observer writes the text fields and enables
 * the login button. A successful login saves credentials, history and client info, loads groups,
 * then opens the main screen.
 */
package com.pw.app.ipcpro.presenter.account;

import android.content.Intent;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.invite.impl.InviteCommentStoreImpl;
import base.common.ui.navigation.ActivityNavigator;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.common.util.crypto.Md5Util;
import lib.common.ui.view.ViewClipUtil;
import lib.common.util.keyboard.KeyboardUtil;
import base.kit.ui.listener.SimpleTextWatcher;
import lib.common.util.click.ThrottleClickListener;
import app.common.base.network.NetworkUtil;
import lib.common.ui.res.ResourceUtil;
import app.ui.EditTextUtils;
import base.common.log.AppLog;

import com.app3600eyes.R;
import com.blankj.utilcode.util.StringUtils;
import com.pw.app.ipcpro.component.account.ActivityForgetPassword;
import com.pw.app.ipcpro.component.account.ActivitySignUp;
import com.pw.app.ipcpro.component.account.DialogAccountHistory;
import com.pw.app.ipcpro.component.common.countrychoice.ActivityCountryChoice;
import com.pw.app.ipcpro.component.common.feedback.ActivityFeedback;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.main.ActivityNoNetLogin;
import com.pw.app.ipcpro.component.main.appsetting.ActivityAppSettingMallFeedBack;
import com.pw.app.ipcpro.presenter.common.feedback.PresenterFeedback;
import com.pw.app.ipcpro.presenter.main.appsetting.PresenterAppSettingMallFeedBack;
import com.pw.app.ipcpro.viewholder.VhLogin;
import com.pw.app.ipcpro.viewmodel.account.VmLogin;
import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.PwSdkCb;
import com.pw.sdk.android.PwSdkVerify;
import com.pw.sdk.android.ext.biz.InviteAwsCommentUtil;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastLogin;
import com.pw.sdk.android.ext.model.base.page.ModelPageAccountPsw;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoAccountHistory;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoLastLogin;
import com.pw.sdk.android.ext.saveloader.PwSqlDataManager;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.utils.AppUtils;
import com.pw.sdk.android.ext.utils.GreenDaoUtil;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.ext.widget.SpaceFilter;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.app.ipcpro.push.PushTokenUploader;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class PresenterLogin extends PresenterAndroidBase {
    /**
     * Neither field is assigned anywhere in this class, yet every view and data hook dereferences
     * them, so they must be set before those hooks run.
     */
    private VhLogin vh;
    private VmLogin vm;

    /**
     * Passed only to PwModuleSystem.init in tryInit. Most callbacks just log. A server connection
     * failure also shows a toast, and the server domain the SDK reports is written through
     * BizSpConfig for this activity.
     */
    PwSdkCb.PwInitCb initCb = new PwSdkCb.PwInitCb() {

        @Override
        public void onErr(int errCode) {
            AppLog.errorFormat("System.init onErr errCode=%d", errCode);
        }

        @Override
        public void onFolderCreateFail() {
            AppLog.warn("System.init onFolderCreateFail");
        }

        @Override
        public void onServerConnectFail() {
            AppLog.info("System.init onServerConnectFail");
            ToastUtil.show(mFragmentActivity, R.string.str_init_connect_failed);
        }

        @Override
        public void onServerDomain(String serverDomain) {
            AppLog.infoFormat("System.init onServerDomain=%s", serverDomain);
            // Keeps the domain the SDK hands back during init in the app's shared config.
            BizSpConfig.setConfigServerDomain(mFragmentActivity, serverDomain);
        }

        @Override
        public void onSuc() {
            AppLog.info("System.init onSuc");
        }

        @Override
        public void onUnhandleEvent(int eventCode) {
            AppLog.infoFormat("System.init onUnhandleEvent eventCode=%d", eventCode);
        }
    };

    /**
     * Reads the global "don't keep activities" developer setting, with 0 as the fallback when it
     * is unset. Only the value 1 shows the dialog, whose confirm button opens the system developer
     * options screen.
     */
    private void checkOpenAlwaysFinishActivities() {
        // 点击按钮跳转到开发人员选项
        int enable = Settings.Global.getInt(mFragmentActivity.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);

        if (enable == 1) {
            DialogConfirmOrCancel.getInstance()
                    .setContentText("因为您已开启'不保留活动',导致i呼部分功能无法正常使用.我们建议您点击左下方'设置'button,在'开发人员选项'中关闭'不保留活动'功能.")
                    .setOnConfirmEvent(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DEVELOPMENT_SETTINGS);

                            mFragmentActivity.startActivity(intent);
                        }
                    }).show(mFragmentActivity);
        }
    }

    /**
     * Full login flow: it checks the spelling on the calling thread, then shows a modal progress
     * dialog and does the network check, SDK init and login request on the "Login" global thread.
     * Every outcome reaches one of the PwLoginCb callbacks below.
     */
    private void loginAccount(final String account, final String psw) {
        // 帐号拼写检查
        String spellCheck = PwSdkVerify.PwVerifyUser.isSpellErrorEmailAccount(account);

        // A non-empty result is a spelling suggestion for the account. It is shown in parentheses
        // after the account and a localized prompt, and login stops here before any network or SDK
        // work.
        if (!TextUtils.isEmpty(spellCheck)) {
            vh.vAccount.requestFocus();

            String content = account + " " + ResourceUtil.getString(mFragmentActivity, R.string.str_spelling_check) + "(" + spellCheck + ")";

            DialogSingleButton.getInstance()
                    .setContentText(content)
                    .setOnSingleEvent(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            DialogProgressModal.getInstance().close();
                        }
                    })
                    .show(mFragmentActivity);
            return;
        }
        // Shown before the work moves to a background thread. Each early return and each login
        // callback below that ends the attempt closes it again.
        DialogProgressModal.getInstance().show(mFragmentActivity);

        ThreadExeUtil.execGlobal("Login", new Runnable() {
            @Override
            public void run() {
                if (!NetworkUtil.isNetworkAvailable(mFragmentActivity)) {
                    DialogProgressModal.getInstance().close();
                    ToastUtil.show(mFragmentActivity, R.string.str_no_valid_network);
                    return;
                }
                // Blocks this worker thread until SDK init finishes. It returns false when no
                // country code is stored or when init does not complete, and in both cases no
                // login request is sent.
                if (!tryInit()) {
                    AppLog.error("tryInit() failed in loginAccount");
                    DialogProgressModal.getInstance().close();
                    return;
                }
                // Device events are registered before the login request. The failure callbacks
                // undo this with unregisterDevicesEvent, so the registration stays in place only
                // after onSuc. postValue is used for the state reset because this runs off the
                // main thread.
                DataRepoDevices.getInstance().context = mFragmentActivity.getApplicationContext();
                DataRepoDevices.getInstance().registerDevicesEvent();
                DataRepoDevices.getInstance().liveDataDeviceState.postValue(0);

                PwSdk.PwModuleUser.login(account, psw, new PwSdkCb.PwLoginCb() {

                    @Override
                    public void onAccountNotExist() {
                        DialogProgressModal.getInstance().close();
                        DataRepoDevices.getInstance().unregisterDevicesEvent();
                        AppLog.info("User.login onAccountNotExist");
                        ToastUtil.show(mFragmentActivity, R.string.str_account_not_exist);
                    }

                    @Override
                    public void onAccountVerifyError() {
                        DialogProgressModal.getInstance().close();
                        DataRepoDevices.getInstance().unregisterDevicesEvent();
                        AppLog.info("User.login onAccountVerifyError");
                        ToastUtil.show(mFragmentActivity, R.string.str_password_error);
                    }

                    // Closes the dialog and undoes the device registration, but only logs the
                    // error code, with no message to the user.
                    @Override
                    public void onErr(int errCode) {
                        DialogProgressModal.getInstance().close();
                        DataRepoDevices.getInstance().unregisterDevicesEvent();
                        AppLog.errorFormat("User.login onErr errCode=%d", errCode);
                    }

                    @Override
                    public void onLoginFail() {
                        DialogProgressModal.getInstance().close();
                        DataRepoDevices.getInstance().unregisterDevicesEvent();
                        AppLog.info("User.login onLoginFail");
                        ToastUtil.show(mFragmentActivity, R.string.str_failed);
                    }

                    @Override
                    public void onSuc() {
                        AppLog.info("User.login onSuc");

                        PushTokenUploader.uploadPushToken(mFragmentActivity);

                        DataRepoLastLogin.getInstance().saveDefault(mFragmentActivity, account, psw);  // 保存最近一次的登录帐号密码
                        DataRepoAccountHistory.getInstance().add(mFragmentActivity, account);     // 添加到帐号历史记录
                        PwModClientInfo clientInfo = PwSdk.PwModuleUser.getClientInfo();      // 获取客户端信息
                        // Auth code is md5(lowercased platform username + md5(password)). The
                        // account is mapped by AppTypeUtils before lowercasing, while the password
                        // is hashed exactly as typed.
                        String authCode = Md5Util.md5(AppTypeUtils.toPlatformUsername(account).toLowerCase() + Md5Util.md5(psw));
                        clientInfo.setMd5AuthCode(authCode);
                        // Runs after setMd5AuthCode, so the client info stored in
                        // DataRepoClientInfo already carries the auth code.
                        DataRepoClientInfo.getInstance().setData(clientInfo);                   // 将客户端信息保存至DataRepo中
                        PwSqlDataManager.insertAppLogin(mFragmentActivity);                     // 保存数据至数据库

                        DataRepoGroup.getInstance().load(mFragmentActivity);                    // 加载分组数据
                        DialogProgressModal.getInstance().close();//登录成功后,关闭对话框
                        AppClient appClient = AppClient.getInstance(mFragmentActivity);
                        String triggerWebEventsConfigJson = appClient.getTriggerWebEventsConfig();
                        // The invite/comment config is saved only when AppClient returns a
                        // non-empty JSON string and the feature is supported. Parse or store
                        // errors are only logged, so they never block the navigation that follows.
                        if (!StringUtils.isEmpty(triggerWebEventsConfigJson)&&InviteAwsCommentUtil.supportInviteAwsComment()) {
                            try {
                                AppLog.info("eventConfig===================" + triggerWebEventsConfigJson);
                                JSONObject triggerWebEvents = new JSONObject(triggerWebEventsConfigJson);
                                // Stored against the current app version code and the logged-in
                                // user id, using the shared GreenDao session.
                                InviteCommentStoreImpl.getInstance().saveConfig(GreenDaoUtil.getDaoSession(), triggerWebEvents,AppUtils.getAppVersionCode(mFragmentActivity),appClient.getUserId());
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppLog.exception("save webEventConfig JSONException has  error",e);
                            }catch (Exception e){
                                AppLog.exception("save webEventConfig has error",e);
                            }
                        }
                        // After the main screen is started, the password is blanked in the shared
                        // model and reposted. If this screen shows again, its observer then fills
                        // in only the account.
                        ActivityNavigator.start(mFragmentActivity, ActivityMain.class);             // 进入主页面
                        ModelPageAccountPsw modelPageAccountPsw = vm.liveDataAccountPsw.getValue();
                        if(modelPageAccountPsw!=null){
                            modelPageAccountPsw.setPsw("");
                            vm.liveDataAccountPsw.postCurrentValue();
                        }
                    }

                    // Only logs. The progress dialog and the device registration are left as they
                    // are.
                    @Override
                    public void onUnhandleEvent(int eventCode) {
                        AppLog.infoFormat("User.login onUnhandleEvent eventCode=%d", eventCode);
                    }

                    @Override
                    public void onUnsupportThirdLogin() {
                        DialogProgressModal.getInstance().close();
                        DataRepoDevices.getInstance().unregisterDevicesEvent();
                        AppLog.warn("User.login onUnsupportThirdLogin");
                    }
                });
            }
        });
    }

    /**
     * Auto-login runs only when a last-login record exists, its auto-login flag is set, and its
     * last login type is 0. Any other type is ignored. The stored account is trimmed and the
     * password is passed unchanged.
     */
    private void loginAuto() {
        ModelBizLastLogin lastLoginModel = DataRepoLastLogin.getInstance().get();
        if (lastLoginModel == null)
            return;
        if (lastLoginModel.isAutoLogin() && lastLoginModel.getLastLoginType() == 0) {
            loginAccount(lastLoginModel.getLastAccount().trim(), lastLoginModel.getLastPsw());
        }
    }

    /**
     * Logs in with whatever is in the shared model, and does nothing when the model is null. Only
     * the account is trimmed, so spaces in the password count as typed.
     */
    private void loginDefault() {
        ModelPageAccountPsw modelPageAccountPsw = vm.liveDataAccountPsw.getValue();
        if (modelPageAccountPsw == null)
            return;

        String account = modelPageAccountPsw.getAccount();
        String psw = modelPageAccountPsw.getPsw();

        loginAccount(account.trim(), psw);
    }

    /**
     * 界面初始化完毕之后
     */
    private void onAfterInitedView() {
        // Clears the relogin flag before any other startup step.
        BizSpConfig.delNeedRelogin(mFragmentActivity);
        String countryCode = DataRepoCountryCode.getInstance().get();
        // With no country code, neither init nor auto-login runs. The user is asked to pick a
        // country first.
        if (TextUtils.isEmpty(countryCode)) {
            AppLog.info("onAfterInit:have not select country code");
            showSelectCoutryDialog();
        } else {
            AppLog.infoFormat("EventBusLogin select country code=%s", countryCode);

            // Init starts in the background and loginAuto is called at once without waiting. This
            // works because loginAccount calls tryInit again on its own thread, and that call
            // blocks until init is ready.
            ThreadExeUtil.execGlobal("Init", new Runnable() {
                @Override
                public void run() {
                    tryInit();
                }
            });
            loginAuto();
        }
    }

    /**
     * The confirm button opens ActivityCountryChoice. The cast means the hosting activity must
     * implement ActivityResultHost, or the click throws ClassCastException.
     */
    private void showSelectCoutryDialog() {
        AppLog.info("showSelectCoutryDialog: " + this);

        DialogConfirmOrCancel.getInstance()
                .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_select_country))
                .setOnConfirmEvent(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityNavigator.start((ActivityResultHost) mFragmentActivity, ActivityCountryChoice.class);
                    }
                })
                .show(mFragmentActivity);
    }

    /**
     * Blocking helper that must run off the main thread. It fails fast when no country code is
     * stored. When waitForInit already reports success it returns true without calling init again.
     * Otherwise it starts init with initCb and returns the result of a second wait.
     */
    private boolean tryInit() {
        String countryCode = DataRepoCountryCode.getInstance().get();
        if (TextUtils.isEmpty(countryCode)) {
            AppLog.error("try init failed, countrycode is empty");
            return false;
        }
        if (!PwSdk.PwModuleSystem.waitForInit()) {   // 防止重复init
            // Also passes the device language and the raw time zone offset converted from
            // milliseconds to seconds. For example, UTC+8 gives 28800000 / 1000 = 28800. Raw
            // offset leaves out daylight saving.
            PwSdk.PwModuleSystem.init(mFragmentActivity, "YOUR_APP_ID", 195, countryCode, Locale.getDefault().getLanguage(), ResourceUtil.getString(mFragmentActivity, R.string.cloud_alert_request_api_type), "", TimeZone.getDefault().getRawOffset() / 1000, initCb);
            return PwSdk.PwModuleSystem.waitForInit();
        }
        return true;
    }

    @Override
    public void initDataEvent(LifecycleOwner viewLifecycleOwner) {
        // Shows or hides the password text and moves the caret to the end so it stays after the
        // text once the display changes. It then swaps the eye icon to match.
        vm.liveDataIsPswVisible.observe(viewLifecycleOwner, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isShow) {
                EditTextUtils.setPasswordVisible(vh.vPassword, isShow);
                EditTextUtils.moveCursorToEnd(vh.vPassword);

                if (isShow) {
                    vh.vHideShowPsw.setImageResource(R.drawable.vector_show_psw);
                } else {
                    vh.vHideShowPsw.setImageResource(R.drawable.vector_hide_psw);
                }
            }
        });

        // Writes the shared model back into the text fields and updates the clear button and login
        // button. A null model is ignored.
        vm.liveDataAccountPsw.observe(viewLifecycleOwner, new Observer<ModelPageAccountPsw>() {
            @Override
            public void onChanged(ModelPageAccountPsw accountPsw) {
                if (accountPsw == null)
                    return;
                String account = accountPsw.getAccount();
                String psw = accountPsw.getPsw();

                // The watchers set in initViewEvent repost this same model, so writing the fields
                // back without triggering them avoids an update loop.
                vh.vAccount.setTextNoWatch(account);
                vh.vPassword.setTextNoWatch(psw);

                if (account == null || account.isEmpty()) {
                    // INVISIBLE rather than GONE, so the clear button keeps its layout space while
                    // hidden.
                    vh.vClearAccount.setVisibility(View.INVISIBLE);
                } else {
                    vh.vClearAccount.setVisibility(View.VISIBLE);
                }

                // The login button is enabled only while both the account and the password pass
                // the PwSdkVerify checks. Either one failing disables it.
                if (PwSdkVerify.PwVerifyUser.isAccountValid(account) && PwSdkVerify.PwVerifyUser.isPasswordValid(psw)) {
                    vh.vLogin.setEnabled(true);
                } else {
                    vh.vLogin.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void initViewEvent() {
        // SpaceFilter is applied to the account field only. The password field gets no filter.
        vh.vAccount.setFilters(new InputFilter[]{new SpaceFilter()});
        vh.vAccount.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ModelPageAccountPsw modelPageAccountPsw = vm.liveDataAccountPsw.getValue();
                if (modelPageAccountPsw == null)
                    return;

                String account = s.toString();
                modelPageAccountPsw.setAccount(account);
                // Emptying the account also blanks the password, so a leftover password is never
                // paired with a new account.
                if (TextUtils.isEmpty(account))
                    modelPageAccountPsw.setPsw("");

                vm.liveDataAccountPsw.postCurrentValue();
            }
        });
        vh.vPassword.setTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                ModelPageAccountPsw modelPageAccountPsw = vm.liveDataAccountPsw.getValue();
                if (modelPageAccountPsw == null)
                    return;

                String psw = s.toString();
                modelPageAccountPsw.setPsw(psw);

                vm.liveDataAccountPsw.postCurrentValue();
            }
        });
        vh.vHideShowPsw.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The toggle does nothing while the LiveData has no value, so liveDataIsPswVisible
                // needs an initial value for this button to work.
                Boolean isPswVisible = vm.liveDataIsPswVisible.getValue(); // 获取当前密码是否可见

                if (isPswVisible == null)
                    return;
                isPswVisible = !isPswVisible; // 进行取反
                vm.liveDataIsPswVisible.postValue(isPswVisible); // 设置新值
            }
        });
        vh.vClearAccount.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                ModelPageAccountPsw modelPageAccountPsw = vm.liveDataAccountPsw.getValue();

                if (modelPageAccountPsw == null)
                    return;

                modelPageAccountPsw.setAccount("");
                modelPageAccountPsw.setPsw("");

                vm.liveDataAccountPsw.postCurrentValue();
            }
        });
        vh.vSelectAccount.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // With an empty history only a toast appears. Otherwise the history dialog opens.
                if (DataRepoAccountHistory.getInstance().isEmpty())    // 只有历史记录中有账号密码，才显示dialog
                    ToastUtil.show(mFragmentActivity, R.string.str_no_account_history);
                else
                    DialogAccountHistory.getInstance().show(mFragmentActivity);
            }
        });
        vh.vLogin.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Without a country code the login is blocked and the country prompt shown
                // instead, the same guard used by sign-up, forgot password and feedback.
                String countryCode = DataRepoCountryCode.getInstance().get();
                if (TextUtils.isEmpty(countryCode)) {
                    showSelectCoutryDialog();
                    return;
                }
                // Hides the soft keyboard before loginDefault shows the progress dialog.
                KeyboardUtil.hideKeyboard(mFragmentActivity, mFragmentActivity.getWindow().getDecorView());

                loginDefault();
            }
        });
        // The offline entry point exists only when the support_no_net_play resource flag is true.
        // Otherwise the button is removed from the layout with GONE.
        if (ResourceUtil.getBoolean(mFragmentActivity, R.bool.support_no_net_play)) {
            vh.vLocalLogin.setVisibility(View.VISIBLE);
            vh.vLocalLogin.setOnClickListener(new ThrottleClickListener() { // 跳转至无网络登录页面
                @Override
                public void onThrottleClick(View v) {
                    // Builds a fixed local client with account "_local_" and user id 0. The auth
                    // code follows the online formula with "0" as the password: md5("_local_" +
                    // md5("0")). lowercasing leaves "_local_" unchanged.
                    PwModClientInfo l_pwModelClientInfo = new PwModClientInfo();
                    l_pwModelClientInfo.setAccount("_local_");
                    l_pwModelClientInfo.setUserId(0);
                    l_pwModelClientInfo.setMd5AuthCode(Md5Util.md5("_local_".toLowerCase() + Md5Util.md5("0")));
                    DataRepoClientInfo.getInstance().setData(l_pwModelClientInfo);

                    mFragmentActivity.startActivity(new Intent(mFragmentActivity, ActivityNoNetLogin.class));
                }
            });
        } else {
            vh.vLocalLogin.setVisibility(View.GONE);
        }

        // Sign-up first makes sure the SDK is initialised on the "SighUp" thread. Only then does
        // it open ActivitySignUp for a result.
        vh.vSignup.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                String countryCode = DataRepoCountryCode.getInstance().get();
                if (TextUtils.isEmpty(countryCode)) {
                    showSelectCoutryDialog();
                    return;
                }
                DialogProgressModal.getInstance().show(mFragmentActivity);

                ThreadExeUtil.execGlobal("SighUp", new Runnable() {
                    @Override
                    public void run() {
                        if (tryInit()) {
                            ActivityNavigator.startForResult((ActivityResultHost) mFragmentActivity, ActivitySignUp.class, new ActivityResultCallback() {
                                @Override
                                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                                    // Acts only when the result code is 0 and an intent came back.
                                    // The returned account is trimmed and the password is kept as
                                    // is. A new model object replaces the shared one so the fields
                                    // show the new credentials, and login starts straight away.
                                    if (resultCode == 0 && data != null) {
                                        String account = data.getStringExtra("account").trim();
                                        String password = data.getStringExtra("psw");

                                        ModelPageAccountPsw modelPageAccountPsw = new ModelPageAccountPsw();
                                        modelPageAccountPsw.setAccount(account);
                                        modelPageAccountPsw.setPsw(password);
                                        vm.liveDataAccountPsw.postValue(modelPageAccountPsw);

                                        loginAccount(account, password);
                                    }
                                }
                            });
                        } else {
                            AppLog.error("tryInit() failed");
                            ToastUtil.show(mFragmentActivity, R.string.str_init_connect_failed);
                        }

                        // Closed on every path, right after the sign-up screen is launched or init
                        // fails. It does not wait for the sign-up result.
                        DialogProgressModal.getInstance().close();
                    }
                });
            }
        });

        vh.vForgetPassword.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                String countryCode = DataRepoCountryCode.getInstance().get();
                if (TextUtils.isEmpty(countryCode)) {
                    showSelectCoutryDialog();
                    return;
                }
                DialogProgressModal.getInstance().show(mFragmentActivity);

                // Same pattern as sign-up: init on a background thread, then open
                // ActivityForgetPassword. If init fails a toast is shown, and the progress dialog
                // is closed either way.
                ThreadExeUtil.execGlobal("ForgetPsw", new Runnable() {
                    @Override
                    public void run() {
                        if (tryInit())
                            ActivityNavigator.start(mFragmentActivity, ActivityForgetPassword.class);
                        else {
                            AppLog.error("tryInit() failed in vForgetPassword.setOnClickListener");
                            ToastUtil.show(mFragmentActivity, R.string.str_init_connect_failed);
                        }
                        DialogProgressModal.getInstance().close();
                    }
                });
            }
        });
        // Feedback does not call tryInit and only needs a country code.
        vh.vFeedback.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                String countryCode = DataRepoCountryCode.getInstance().get();
                if (TextUtils.isEmpty(countryCode)) {
                    showSelectCoutryDialog();
                    return;
                }
                // The use_mall_feedback resource flag chooses between the two screens. The mall
                // screen gets the fixed user name "un_login_in", and the plain screen gets
                // PresenterFeedback.key set to false.
                boolean useMall_feedBack = ResourceUtil.getBoolean(mFragmentActivity, R.bool.use_mall_feedback);
                if(useMall_feedBack){
                    Intent intent = new Intent(mFragmentActivity, ActivityAppSettingMallFeedBack.class);
                    intent.putExtra(PresenterAppSettingMallFeedBack.LOGIN_USER_NAME,"un_login_in");
                    mFragmentActivity.startActivity(intent);
                }else{
                    Intent intent = new Intent(mFragmentActivity, ActivityFeedback.class);
                    intent.putExtra(PresenterFeedback.key, false);//从登录页面进来
                    mFragmentActivity.startActivity(intent);
                }

            }
        });
    }

    /**
     * Delegates to onAfterInitedView, which handles the country check, background init and
     * auto-login.
     */
    @Override
    public void onAfterInit() {
        onAfterInitedView();
    }

    /**
     * Calls super first, then clips the logo, both input containers and both login buttons to the
     * same small corner radius read from the theme attribute.
     */
    @Override
    public void onInitView() {
        super.onInitView();

        int radius = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);

        ViewClipUtil.clipRoundCorner(vh.vClipLogo, radius);
        ViewClipUtil.clipRoundCorner(vh.vClipAccount, radius);
        ViewClipUtil.clipRoundCorner(vh.vClipPsw, radius);
        ViewClipUtil.clipRoundCorner(vh.vLogin, radius);
        ViewClipUtil.clipRoundCorner(vh.vLocalLogin, radius);
    }
}
