/*
 * Logs a user in through PwSdk.PwModuleUser.accountLogin and keeps the session result. login
 * builds the request from AppClient's client info and the device locale. On success it stores the
 * credentials here and pushes the user id, account and manager IP into the shared AppClient
 * instance. The volatile flags let other threads read login and re-login state, while logout
 * clears only the stored credentials.
 */
package com.pw.sdk.android.account;

import android.content.Context;

import lib.log.core.writer.LogWriter;
import app.net.IpUtils;

import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.biz.XmSysDataDef;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.core.model.PwNetLogin;
import com.pw.sdk.core.param.response.ResponseObject;
import com.pw.sdk.core.param.sys.ParamInit;
import com.pw.sdk.core.param.sys.ParamLogin;

import java.util.Locale;

public class AccountClient {
    private static final String TAG = "AccountClient";
    private Context mAppContext;
    private int mUserId;
    private String mAccount;
    private String mPasswd;
    private volatile boolean mLoginSuccess = false;
    private volatile boolean mNeedReLogin = false;

    /**
     * Maps the configuration locale to a native language code: Chinese in Taiwan becomes
     * "zh-Hant", while any other Chinese locale, such as zh_HK, stays "zh" before
     * XmSysDataDef.getLanguageCode.
     */
    public int generateNativeLang(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage().toLowerCase();
        if ("zh".equals(language.toLowerCase())) {
            String country = locale.getCountry().toLowerCase();
            if ("tw".equals(country)) {
                language = "zh-Hant";
            }
        }

        int lang = XmSysDataDef.getLanguageCode(language);
        LogWriter.info("gennerateNativeLang:" + lang);
        return lang;
    }

    public AccountClient(Context context) {
        this.mAppContext = context;
    }

    public String getPasswd() {
        return this.mPasswd;
    }

    public boolean isLoginSuccess() {
        return this.mLoginSuccess;
    }

    public boolean isNeedReLogin() {
        return this.mNeedReLogin;
    }

    /**
     * Returns false without changing any state when AppClient has no client info. The server sees
     * the platform-converted username, while AppClient.setUserName receives the account as typed.
     */
    public boolean login(String account, String passwd) {
        ParamLogin param = new ParamLogin();
        String userName = AppTypeUtils.toPlatformUsername(account);
        ParamInit paramInit = AppClient.getInstance(this.mAppContext).getClientInfo();
        if (ObjectUtil.isNull(paramInit)) {
            LogWriter.debug("[appClient]login paramInit is null ");
            return false;
        }

        param.setOsType(paramInit.getAppCode());
        param.setUserName(userName);
        param.setPass(passwd);
        param.setLang(this.generateNativeLang(this.mAppContext));
        ResponseObject result = PwSdk.PwModuleUser.accountLogin(param);
        // A failed or null response clears mLoginSuccess but leaves mNeedReLogin and any
        // previously stored credentials untouched.
        if (result != null && result.isSuc()) {
            this.mLoginSuccess = true;
            this.mNeedReLogin = false;
            this.mAccount = account;
            this.mPasswd = passwd;
            PwNetLogin netLogin = (PwNetLogin)result.getResponseObject0();
            AppClient appClient = AppClient.getInstance(this.mAppContext);
            appClient.setUserId(this.mUserId = netLogin.getUserId());
            appClient.setUserName(account);
            int mgrIp = netLogin.getMgrIp();
            appClient.setMgrIp(mgrIp);
            LogWriter.info("AccountClient:accountLogin: mgrIp=" + mgrIp + "," + IpUtils.intToIp(mgrIp));
            return true;
        } else {
            this.mLoginSuccess = false;
            return false;
        }
    }

    /**
     * Leaves mLoginSuccess and mNeedReLogin as they were and always returns true.
     */
    public boolean logout() {
        this.mUserId = 0;
        this.mAccount = null;
        this.mPasswd = null;
        return true;
    }

    public void setNeedReLogin(boolean needReLogin) {
        this.mNeedReLogin = needReLogin;
    }
}
