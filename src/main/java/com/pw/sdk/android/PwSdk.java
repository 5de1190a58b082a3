package com.pw.sdk.android;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import base.common.log.AppLog;
import lib.log.core.writer.LogWriter;
import app.prefs.PrefStore;
import app.date.DateFormatter;
import app.files.FileUtils;
import app.net.IpUtils;
import base.common.util.crypto.Md5Util;
import base.util.storage.path.StoragePaths;

import com.pw.sdk.android.account.AccountClient;
import com.pw.sdk.android.biz.BizIpUtil;
import com.pw.sdk.android.biz.CloudIndexParser;
import com.pw.sdk.android.biz.DeviceDataUtil;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.biz.SdkFileUtil;
import com.pw.sdk.android.biz.StringUtils;
import com.pw.sdk.android.cb.ICallback;
import com.pw.sdk.android.crypto.EncryptUtil;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.device.DeviceStorage;
import com.pw.sdk.android.device.LocalDeviceDataSource;
import com.pw.sdk.android.http.PwHttpClient;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.init.PwMetaConfig;
import com.pw.sdk.android.push.PushManager;
import com.pw.sdk.android.storage.PwMapServerCode2DDBRegion;
import com.pw.sdk.android.storage.Storage;
import com.pw.sdk.android.storage.cache.CacheManager;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.android.util.ClassUtil;
import com.pw.sdk.api.PwNativeApi;
import com.pw.sdk.core.cb.ICbSys;
import com.pw.sdk.core.cb.IOnGetDevicesResult;
import com.pw.sdk.core.cb.OnLanSearchResult;
import com.pw.sdk.core.constant.PwSdkType;
import com.pw.sdk.core.jni.PicIndexData;
import com.pw.sdk.core.jni.ProtoApplyHostResponse;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceDataV5;
import com.pw.sdk.core.model.PwDeviceFreshList;
import com.pw.sdk.core.model.PwDeviceFuncFeatures;
import com.pw.sdk.core.model.PwDeviceUnion;
import com.pw.sdk.core.model.PwFwParams;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModAlarmIndex;
import com.pw.sdk.core.model.PwModAlarmState;
import com.pw.sdk.core.model.PwModAlarmTimeInterval;
import com.pw.sdk.core.model.PwModApInfo;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModCloudInfo;
import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.model.PwModDevWifiInfo;
import com.pw.sdk.core.model.PwModGPoint;
import com.pw.sdk.core.model.PwModGuardCFG;
import com.pw.sdk.core.model.PwModLanguage;
import com.pw.sdk.core.model.PwModLedState;
import com.pw.sdk.core.model.PwModLedStateD;
import com.pw.sdk.core.model.PwModNetCfg;
import com.pw.sdk.core.model.PwModNightVisionInfo;
import com.pw.sdk.core.model.PwModPointInFrame;
import com.pw.sdk.core.model.PwModPtzGuard;
import com.pw.sdk.core.model.PwModPwTime;
import com.pw.sdk.core.model.PwModQrInfo;
import com.pw.sdk.core.model.PwModScheduleList;
import com.pw.sdk.core.model.PwModShareDeviceInfo;
import com.pw.sdk.core.model.PwModStorageLocation;
import com.pw.sdk.core.model.PwModTfRecord;
import com.pw.sdk.core.model.PwModTfState;
import com.pw.sdk.core.model.PwModTime;
import com.pw.sdk.core.model.PwModTimeZone;
import com.pw.sdk.core.model.PwModVideoBitRate;
import com.pw.sdk.core.model.PwModVoiceBindData;
import com.pw.sdk.core.model.PwModelServerInfo;
import com.pw.sdk.core.model.PwSdkUserRightAbs;
import com.pw.sdk.core.model.PwServerCredential;
import com.pw.sdk.core.model.PwSysDynamoDBConfig;
import com.pw.sdk.core.param.ParamDeviceBase;
import com.pw.sdk.core.param.bind.ParamBind;
import com.pw.sdk.core.param.bind.ParamSearch;
import com.pw.sdk.core.param.common.ParamDeviceInt;
import com.pw.sdk.core.param.common.ParamDeviceObj;
import com.pw.sdk.core.param.device.ParamCloudDeleteTime;
import com.pw.sdk.core.param.device.ParamCloudOrder;
import com.pw.sdk.core.param.device.ParamDeviceFreshListReq;
import com.pw.sdk.core.param.device.ParamDownloadCloudStorage;
import com.pw.sdk.core.param.device.ParamEncrypt;
import com.pw.sdk.core.param.device.ParamLedControl;
import com.pw.sdk.core.param.device.ParamLensRotaion;
import com.pw.sdk.core.param.device.ParamNVControl;
import com.pw.sdk.core.param.device.ParamPtzUnion;
import com.pw.sdk.core.param.device.ParamQueryDeviceByIdReq;
import com.pw.sdk.core.param.device.ParamRename;
import com.pw.sdk.core.param.device.ParamShareDevice;
import com.pw.sdk.core.param.player.ParamTouchEvent;
import com.pw.sdk.core.param.response.ResponseInt;
import com.pw.sdk.core.param.response.ResponseObject;
import com.pw.sdk.core.param.response.base.ResponseBase;
import com.pw.sdk.core.param.setup.ParamLogSetup;
import com.pw.sdk.core.param.sys.ParamFreeClientValidCheck;
import com.pw.sdk.core.param.sys.ParamGetAlarmIndex;
import com.pw.sdk.core.param.sys.ParamInit;
import com.pw.sdk.core.param.sys.ParamLogin;
import com.pw.sdk.core.param.sys.ParamNetConnect;
import com.pw.sdk.core.param.sys.ParamNetInit;
import com.pw.sdk.core.param.sys.ParamPlay;
import com.pw.sdk.core.param.sys.ParamPushToken;
import com.pw.sdk.core.param.sys.ParamRecord;
import com.pw.sdk.core.param.sys.ParamRegister;
import com.pw.sdk.core.param.sys.ParamStreamSetup;

import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.locks.ReentrantLock;

public class PwSdk {
    private static final String TAG = "PwSdk";
    /**
     * Moves NONE → INITING when init starts, INITING → INITED after the media manager connects,
     * and back to NONE when init fails or setUnInitedStatus runs. It is volatile because
     * waitForInit and switchRegion read it without taking the class lock that init uses for its
     * check-and-set.
     */
    private static volatile StateInit initStatus = StateInit.NONE;
    /**
     * 时区信息读取锁
     */
    private static ReentrantLock timeZoneLock = new ReentrantLock();

    /**
     * Start-up state; only INITED lets switchRegion proceed and waitForInit return true.
     */
    enum StateInit {
        NONE,
        INITING,
        INITED,
    }

    /**
     * 初始化信号量
     */
    private static java.util.concurrent.Semaphore sInitSemaphore = new java.util.concurrent.Semaphore(1);
    /**
     * Set only through setAppContext; read by nearly every module method for AppClient, storage
     * paths and preferences, so it must be set before init or login.
     */
    private static Context sAppContext = null;
    /**
     * Shared callback registry. Single-slot fields such as cbPwInit, cbPwLogin, cbPwBind,
     * cbPwUnion and pwServiceResponeCb are replaced by the call that starts an operation, while
     * the subscriber lists are filled through PwModuleSubscriber; cbNative reads both when native
     * events arrive.
     */
    public static PwSdkCb pwSdkCb = new PwSdkCb();

    /**
     * Integer result codes matched against ResponseObject.getResCode; getFuncFeatures compares
     * with FAILED (-1) and SUCCESS (1) to decide what to cache and return.
     */
    public enum ResultCode {
        FAILED(-1),
        SUCCESS(1),
        NOT_SUPPORT(0);

        private int code;

        ResultCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }

    /**
     * Returns null until setAppContext has been called.
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    /**
     * 底层的回调类，用于实时的获取底层最新的一些信息
     */
    private static ICbSys cbNative = new ICbSys() {

        // Routes error codes from the native layer to the callback that owns the running
        // operation: init codes go to cbPwInit, login codes to cbPwLogin, bind codes to cbPwBind.
        // Init and login callbacks are set to null after firing, so each attempt receives one
        // outcome; cbPwBind, cbPwUnion and pwServiceResponeCb stay registered. Codes without a
        // case are ignored.
        @Override
        public void onErr(final int errCode) {
            // The whole switch runs inside a Runnable handed to ThreadExeUtil.execGlobal; errCode
            // is the final parameter captured when onErr was called.
            ThreadExeUtil.execGlobal("SysOnErr", new Runnable() {
                @Override
                public void run() {
                    switch (errCode) {
                        // Folder-creation failure has its own init callback method; nulling
                        // cbPwInit means later init errors for the same attempt find no callback
                        // and are dropped.
                        case 102: {
                            if (pwSdkCb.cbPwInit != null) {
                                pwSdkCb.cbPwInit.onFolderCreateFail();
                                pwSdkCb.cbPwInit = null;
                            }
                        }
                        break;
                        case 101:
                        case 103:
                        // Three init error codes share one path and hand the raw code to
                        // cbPwInit.onErr. The number 104 also appears in onEvent(int), where it
                        // reports success instead; the two switches are separate.
                        case 104: {
                            if (pwSdkCb.cbPwInit != null) {
                                pwSdkCb.cbPwInit.onErr(errCode);
                                pwSdkCb.cbPwInit = null;
                            }
                        }
                        break;
                        // Login failure; the callback is nulled so a retry must go through login
                        // again, which stores a fresh callback.
                        case 206: {
                            if (pwSdkCb.cbPwLogin != null) {
                                pwSdkCb.cbPwLogin.onLoginFail();
                                pwSdkCb.cbPwLogin = null;
                            }
                        }
                        break;
                        // Two codes that both end in onAccountVerifyError. getVerifyCode also
                        // raises 208 itself when an account name is empty or longer than 56
                        // characters.
                        case 208:
                        case 209: {
                            if (pwSdkCb.cbPwLogin != null) {
                                pwSdkCb.cbPwLogin.onAccountVerifyError();
                                pwSdkCb.cbPwLogin = null;
                            }
                        }
                        break;
                        case 205: {
                            if (pwSdkCb.cbPwLogin != null) {
                                pwSdkCb.cbPwLogin.onUnsupportThirdLogin();
                                pwSdkCb.cbPwLogin = null;
                            }
                        }
                        break;
                        // PwModuleUser.login raises 400 itself when the media-server login still
                        // fails after all of its retries; the raw code reaches cbPwLogin.onErr.
                        case 400:
                        case 203:
                            if (pwSdkCb.cbPwLogin != null) {
                                pwSdkCb.cbPwLogin.onErr(errCode);
                                pwSdkCb.cbPwLogin = null;
                            }
                            break;
                        // Bind errors do not clear cbPwBind, so the same bind callback can receive
                        // several errors and later bind events.
                        case 411:
                        case 10000:
                        case 10001:
                        case 10002: {
                            if (pwSdkCb.cbPwBind != null) {
                                pwSdkCb.cbPwBind.onErr(errCode);
                            }
                        }
                        break;
                        // 402 reaches the callback stored by setScheduleList, which stays
                        // registered after firing.
                        case 402: {
                            if (pwSdkCb.pwServiceResponeCb != null) {
                                pwSdkCb.pwServiceResponeCb.onErr(errCode);
                            }
                        }
                        break;
                        // In onErr, 201 reports login success and clears cbPwLogin; the same
                        // number in onEvent(int) means a bind event, because the two methods
                        // switch separately.
                        case 201: {
                            if (pwSdkCb.cbPwLogin != null) {
                                pwSdkCb.cbPwLogin.onSuc();
                                pwSdkCb.cbPwLogin = null;
                            }
                        }
                        break;
                        // Union errors reach the subscriber stored by startUnion; it is not
                        // cleared.
                        case 800: {
                            if (pwSdkCb.cbPwUnion != null) {
                                pwSdkCb.cbPwUnion.onErr(errCode);
                            }
                        }
                        break;
                    }
                }

            });
        }

        // Stream-level errors carrying one extra integer; data is passed unchanged to every media
        // subscriber.
        @Override
        public void onErr(final int errCode, final int data) {
            ThreadExeUtil.execGlobal("SysOnErr", new Runnable() {
                @Override
                public void run() {
                    switch (errCode) {
                        case 707:
                            // The isEmpty check only skips the loop; subscribers are called in
                            // list order on the execGlobal task.
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMediaSubscriber cb : pwSdkCb.cbPwMediaSubscriber) {
                                    cb.onStreamDisconnect(data);
                                }
                            }
                            break;
                        case 708:
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMediaSubscriber cb : pwSdkCb.cbPwMediaSubscriber) {
                                    cb.onSecurityErr(data);
                                }
                            }
                            break;
                    }
                }
            });
        }

        // Handles code-only events. Several codes are also raised from Java to reuse the same
        // fan-out: 300, 13 and 503 after a successful login, 307 from netBaseConnect, 503 after
        // deleteDevice and 105 at the end of init.
        @Override
        public void onEvent(final int errCode) {
            ThreadExeUtil.execGlobal("SysOnEvent", new Runnable() {
                @Override
                public void run() {
                    switch (errCode) {
                        // Manager connection lost: AppClient starts reconnecting before
                        // subscribers hear onMgrDisconnect. Event 13 below cancels that reconnect
                        // when the connection is back, and login raises 13 itself.
                        case 12: {
                            AppClient.getInstance(sAppContext).reConnect();
                            if (!pwSdkCb.cbPwMgrSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMgrSubscriber cb : pwSdkCb.cbPwMgrSubscriber) {
                                    cb.onMgrDisconnect();
                                }
                            }
                        }
                        break;
                        case 13: {
                            AppClient.getInstance(sAppContext).cancelReConnect();
                            if (!pwSdkCb.cbPwMgrSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMgrSubscriber cb : pwSdkCb.cbPwMgrSubscriber) {
                                    cb.onMgrConnect();
                                }
                            }
                        }
                        break;
                        // Unlike onErr(104), this success path leaves cbPwInit registered.
                        case 104: {
                            if (pwSdkCb.cbPwInit != null) {
                                pwSdkCb.cbPwInit.onSuc();
                            }
                        }
                        break;
                        // Raised by PwModuleUser.login after both account and media logins
                        // succeed; the callback fires once and is cleared.
                        case 300: {
                            if (pwSdkCb.cbPwLogin != null) {
                                pwSdkCb.cbPwLogin.onSuc();
                                pwSdkCb.cbPwLogin = null;
                            }
                        }
                        break;
                        // Need-relogin handling is de-duplicated through the account client's
                        // needReLogin flag: the first 307 sets it and notifies manager
                        // subscribers, later ones return until something else clears the flag.
                        // Without an account client, subscribers are notified on every 307.
                        case 307: {
                            LogWriter.info("XMN_EVN_NEED_RELOGIN");
                            AccountClient client = AppClient.getInstance(sAppContext).getAccountClient();
                            if (ObjectUtil.isNull(client)) {
                                LogWriter.info("XMN_EVN_NEED_RELOGIN accountClient is null");
                                if (!pwSdkCb.cbPwMgrSubscriber.isEmpty()) {
                                    for (PwSdkCb.PwMgrSubscriber cb : pwSdkCb.cbPwMgrSubscriber) {
                                        cb.onNeedRelogin();
                                    }
                                }
                                return;
                            }

                            if (client.isNeedReLogin()) {
                                LogWriter.info("XMN_EVN_NEED_RELOGIN needRelogin is true return");
                                return;
                            }

                            client.setNeedReLogin(true);
                            if (!pwSdkCb.cbPwMgrSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMgrSubscriber cb : pwSdkCb.cbPwMgrSubscriber) {
                                    cb.onNeedRelogin();
                                }
                            }
                            break;
                        }
                        // Forced logout only notifies manager subscribers; no session state is
                        // changed here.
                        case 5001: {
                            LogWriter.info("BIZ_FORCE_LOGOUT");
                            if (!pwSdkCb.cbPwMgrSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMgrSubscriber cb : pwSdkCb.cbPwMgrSubscriber) {
                                    cb.onNeedLogout();
                                }
                            }
                        }
                        break;
                        // Account lookup and verification outcomes of login; each ends the login
                        // attempt by clearing cbPwLogin.
                        case 303: {
                            if (pwSdkCb.cbPwLogin != null) {
                                pwSdkCb.cbPwLogin.onAccountNotExist();
                                pwSdkCb.cbPwLogin = null;
                            }
                        }
                        break;
                        case 304: {
                            if (pwSdkCb.cbPwLogin != null) {
                                pwSdkCb.cbPwLogin.onAccountVerifyError();
                                pwSdkCb.cbPwLogin = null;
                            }
                        }
                        break;
                        // Union lifecycle events reach cbPwUnion without clearing it, so start,
                        // stop and success can all arrive on the same subscriber.
                        case 701: {

                            if (pwSdkCb.cbPwUnion != null) {
                                pwSdkCb.cbPwUnion.onStop();
                            }
                        }
                        break;
                        case 702: {
                            if (pwSdkCb.cbPwUnion != null) {
                                pwSdkCb.cbPwUnion.onStart();
                            }
                        }
                        break;
                        // Server-connection failure during init; cbPwInit is nulled so no later
                        // init event reaches it.
                        case 106:
                            if (pwSdkCb.cbPwInit != null) {
                                pwSdkCb.cbPwInit.onServerConnectFail();
                                pwSdkCb.cbPwInit = null;
                            }
                            break;
                        // Each bind outcome first stops the native bind process and then tells
                        // cbPwBind, which stays set for later binds.
                        case 201: {
                            PwModuleBind.stopBind();
                            if (pwSdkCb.cbPwBind != null) {
                                pwSdkCb.cbPwBind.onBindByOther();
                            }
                        }
                        break;
                        case 202: {
                            PwModuleBind.stopBind();
                            if (pwSdkCb.cbPwBind != null) {
                                pwSdkCb.cbPwBind.onBindBySelf();
                            }
                        }
                        break;
                        case 200: {
                            PwModuleBind.stopBind();
                            if (pwSdkCb.cbPwBind != null) {
                                pwSdkCb.cbPwBind.onBindAppDenied();
                            }
                        }
                        break;
                        case 704: {

                            if (pwSdkCb.cbPwUnion != null) {
                                pwSdkCb.cbPwUnion.onSuc();
                            }
                        }
                        break;
                        // Device-list refresh, raised after login and after a successful
                        // deleteDevice; the list reference is copied to a local before iterating.
                        case 503: {
                            final List<PwSdkCb.PwDeviceRefreshSubscriber> cbPwDeviceRefreshSubscriber = pwSdkCb.cbPwDeviceRefreshSubscriber;
                            if (cbPwDeviceRefreshSubscriber != null) {
                                for (PwSdkCb.PwDeviceRefreshSubscriber callback : cbPwDeviceRefreshSubscriber) {
                                    callback.onRefresh();
                                }
                            }
                        }
                        break;
                        // Init-phase codes passed through as they are; 105 is raised by init
                        // itself once netInit succeeds.
                        case 101:
                        case 103:
                        case 105:
                        case 109:
                        case 511:
                            if (pwSdkCb.cbPwInit != null) {
                                pwSdkCb.cbPwInit.onUnhandleEvent(errCode);
                            }
                            break;
                        // 4G manager disconnect and connect go to their own subscriber list,
                        // separate from the main manager subscribers.
                        case 1204:
                            if (!pwSdkCb.cbPw4GMgrSubscribers.isEmpty()) {
                                for (PwSdkCb.Pw4GMgrSubscriber cb : pwSdkCb.cbPw4GMgrSubscribers) {
                                    cb.onMgrDisconnect();
                                }
                            }
                            break;
                        case 1304:
                            if (!pwSdkCb.cbPw4GMgrSubscribers.isEmpty()) {
                                for (PwSdkCb.Pw4GMgrSubscriber cb : pwSdkCb.cbPw4GMgrSubscribers) {
                                    cb.onMgrConnect();
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public void onEvent(final int errCode, final long data) {

        }

        @Override
        public void onEvent(final int errCode, final boolean b) {
            ThreadExeUtil.execGlobal("SysOnEvent", new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        // Events carrying one integer, usually a device id: online and offline, upgrade results,
        // the bound device id, stream state and low battery.
        @Override
        public void onEvent(final int errCode, final int param) {
            ThreadExeUtil.execGlobal("SysOnEvent", new Runnable() {
                @Override
                public void run() {
                    switch (errCode) {
                        // Device online: marks it online, notifies connect subscribers, and fills
                        // in the net type only when none is known yet, so updateDeviceNetType is
                        // retried on each online event until it succeeds.
                        case 11: {
                            DeviceManager.getDataSource().setOnLine(param, true);
                            if (!pwSdkCb.cbPwDeviceConnectSubscriber.isEmpty()) {
                                for (PwSdkCb.PwDeviceConnectSubscriber cb : pwSdkCb.cbPwDeviceConnectSubscriber) {
                                    cb.online(param);
                                }
                            }
                            // 更新设备节点类型
                            if (!DeviceManager.getDataSource().checkHasNetType(param)) {
                                PwModuleDevice.updateDeviceNetType(param);
                            }

                            // Reads the new-firmware version already known for this device; when
                            // non-empty it is re-announced through event 15 below, which stores it
                            // again and notifies upgrade subscribers.
                            final String mFirmVersion = DeviceManager.getDataSource().getNewFirmwareVersion(param);
                            // On a separate execGlobal task the local firmware version is removed
                            // and then read back from LocalDeviceDataSource before night-vision
                            // subscribers get refreshState with it.
                            ThreadExeUtil.execGlobal("getFirmVersion", new Runnable() {
                                @Override
                                public void run() {
                                    LocalDeviceDataSource.getInstance().removeFirmVersion(param);
                                    final String mFirmVersion = LocalDeviceDataSource.getInstance().getFirmVersion(param);
                                    LogWriter.debug("[DataRepoDevice] deviceUpdata new version : " + mFirmVersion + " deviceId : " + param);
                                    if (!pwSdkCb.cbPwDeviceGetNightVisionStateSubscriber.isEmpty()) {
                                        for (PwSdkCb.PwDeviceGetNightVisionStateSubscriber cb : pwSdkCb.cbPwDeviceGetNightVisionStateSubscriber) {
                                            cb.refreshState(param, mFirmVersion);
                                        }
                                    }
                                }
                            });
                            LogWriter.debug("device:" + param + "=>newVer(" + mFirmVersion + ")");
                            if (!TextUtils.isEmpty(mFirmVersion)) {
                                // Called directly, not through execGlobal, so
                                // onEvent(int,int,String) stores the version before this handler
                                // continues.
                                PwSdk.cbNative.onEvent(15, param, mFirmVersion);
                            }

                            // 保存设备SDK版本到文件
                            PwModDevWifiInfo deviceWifiInfo = CacheManager.getDeviceWifiInfo(param);
                            PrefStore appStorage = Storage.getAppStorage(getAppContext());
                            // Registration through nSetICPFirmwareVersion happens only when wifi
                            // info is cached and the preference under uuid+version reads as empty;
                            // a success is recorded under uuid+version+serverCode with the version
                            // as value, and a non-zero result is only logged.
                            if (ObjectUtil.isNotNull(deviceWifiInfo) && appStorage.getString2(deviceWifiInfo.getmUuid() + deviceWifiInfo.getmVersion()).equals("")) {
                                LogWriter.debug("begin nSetICPFirmwareVersion: " + deviceWifiInfo.getmUuid());
                                int nRet = PwNativeApi.nSetICPFirmwareVersion(deviceWifiInfo.getmUuid(), deviceWifiInfo.getmVersion());
                                if (nRet == 0) {
                                    String serverCode = AppClient.getInstance(sAppContext).getConnectedServerCode();
                                    LogWriter.debug("nSetICPFirmwareVersion success: uuid: " + deviceWifiInfo.getmUuid()
                                            + " version: " + deviceWifiInfo.getmVersion() + " serverCode: " + serverCode);
                                    appStorage.putString2(deviceWifiInfo.getmUuid() + deviceWifiInfo.getmVersion() + serverCode,
                                            deviceWifiInfo.getmVersion());
                                } else {
                                    LogWriter.debug("nSetICPFirmwareVersion fail: " + deviceWifiInfo.getmUuid());
                                }
                            }
                        }
                        break;
                        // Device offline: data source updated first, then connect subscribers.
                        case 10: {
                            DeviceManager.getDataSource().setOnLine(param, false);
                            if (!pwSdkCb.cbPwDeviceConnectSubscriber.isEmpty()) {
                                for (PwSdkCb.PwDeviceConnectSubscriber cb : pwSdkCb.cbPwDeviceConnectSubscriber) {
                                    cb.offline(param);
                                }
                            }
                        }
                        break;
                        // Upgrade result with a single value; the two-value progress form is event
                        // 16 in the three-argument handler.
                        case 21: {
                            if (pwSdkCb.cbPwDeviceUpgradeSubscriber != null) {
                                List<PwSdkCb.PwDeviceUpgradeSubscriber> cbPwDeviceUpgradeSubscriber = pwSdkCb.cbPwDeviceUpgradeSubscriber;
                                for (PwSdkCb.PwDeviceUpgradeSubscriber callback : cbPwDeviceUpgradeSubscriber) {
                                    callback.onUpgradeResult(param);
                                }
                            }
                        }
                        break;
                        // The bind produced a device id: bind is stopped and cbPwBind receives the
                        // id.
                        case 203: {
                            PwSdk.PwModuleBind.stopBind();
                            if (pwSdkCb.cbPwBind != null) {
                                pwSdkCb.cbPwBind.onReceiveDeviceId(param);
                            }
                        }
                        break;
                        case 405: {
                            for (final PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                callback.onPlayStopBySdk(param);
                            }
                        }
                        case 456: {
                            for (final PwSdkCb.PwMediaFileSubscriber callback : pwSdkCb.cbMediaFileSubscriber) {
                                callback.onCloudFileFinished(param);
                            }
                        }
                        break;
                        // Playback stopped normally; the param is passed to each media
                        // subscriber's onPlayStop.
                        case 403:
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                    callback.onPlayStop(param);
                                }
                            }
                            break;
                        // Same fan-out as the other media cases, written with an explicit iterator
                        // over the subscriber list.
                        case 709: {
                            Iterator<PwSdkCb.PwMediaSubscriber> iterator = pwSdkCb.cbPwMediaSubscriber.listIterator();
                            while (iterator.hasNext()) {
                                iterator.next().onErrorStreamType(param);
                            }

                        }
                        break;
                        case 40000001: {
                            // 更新视频播放开启的状态
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMediaSubscriber cb : pwSdkCb.cbPwMediaSubscriber) {
                                    cb.onVideoFramePacket(param);
                                }
                            }
                        }
                        break;
                        // 400 and 401 both report a connected stream; subscribers cannot tell
                        // which code fired.
                        case 400:
                        case 401: {
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMediaSubscriber cb : pwSdkCb.cbPwMediaSubscriber) {
                                    cb.onStreamConnect(param);
                                }
                            }
                        }
                        break;
                        // Union data arrives as one integer and is passed to cbPwUnion.onReceive.
                        case 706: {
                            Log.d("Union", "onEvent: ");
                            if (pwSdkCb.cbPwUnion != null) {
                                pwSdkCb.cbPwUnion.onReceive(param);
                            }
                        }
                        break;
                        // 22 and 23 both mean the device's stream password is old and end in the
                        // same onOldPwd call.
                        case 22:
                            if (pwSdkCb.cbPwDeviceStreamPswdBeOldSubscriber != null) {
                                List<PwSdkCb.PwDeviceStreamPswdBeOldSubscriber> cbPwDeviceStreamPswdBeOldSubscriber = pwSdkCb.cbPwDeviceStreamPswdBeOldSubscriber;
                                for (PwSdkCb.PwDeviceStreamPswdBeOldSubscriber callback : cbPwDeviceStreamPswdBeOldSubscriber) {
                                    callback.onOldPwd(param);
                                }
                            }
                            break;
                        case 23:
                            if (pwSdkCb.cbPwDeviceStreamPswdBeOldSubscriber != null) {
                                List<PwSdkCb.PwDeviceStreamPswdBeOldSubscriber> cbPwDeviceStreamPswdBeOldSubscriber = pwSdkCb.cbPwDeviceStreamPswdBeOldSubscriber;
                                for (PwSdkCb.PwDeviceStreamPswdBeOldSubscriber callback : cbPwDeviceStreamPswdBeOldSubscriber) {
                                    callback.onOldPwd(param);
                                }
                            }
                            break;
                        // Low-battery level or device id passed as it comes from native.
                        case 544: {
                            if (pwSdkCb.cbPwDeviceLowBatterySubscriber != null) {
                                for (PwSdkCb.PwDeviceLowBatterySubscriber cb : pwSdkCb.cbPwDeviceLowBatterySubscriber) {
                                    cb.onLow(param);
                                }
                            }
                        }
                        break;
                    }
                }
            });
        }

        // Events with two integers: alarms, stream bit rate, record stop, stream security, first
        // frame and upgrade progress.
        @Override
        public void onEvent(final int errCode, final int param1, final int param2) {
            ThreadExeUtil.execGlobal("SysOnEvent", new Runnable() {
                @Override
                public void run() {
                    switch (errCode) {
                        // Device alarm; both values are passed unchanged to alarm subscribers.
                        case 14: {
                            if (!pwSdkCb.cbPwDeviceAlarmSubscriber.isEmpty()) {
                                for (PwSdkCb.PwDeviceAlarmSubscriber callback : pwSdkCb.cbPwDeviceAlarmSubscriber) {
                                    callback.onAlarm(param1, param2);
                                }
                            }
                        }
                        break;
                        case 404: {
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                    callback.onStreamBps(param1, param2);
                                }
                            }
                        }
                        break;
                        // Record stop raised by native always reports true as the third argument
                        // of onRecordStop.
                        case 40000007: {
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                    callback.onRecordStop(param1, param2, true);
                                }
                            }
                        }
                        break;
                        // param2 becomes a boolean where any non-zero value is true, e.g. 2 → true
                        // and 0 → false.
                        case 40000004: {
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                    boolean flag = (param2 != 0);
                                    callback.onStreamSecurity(param1, flag);
                                }
                            }
                        }
                        break;
                        case 40000002: {
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (final PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                    callback.onFirstFramePacket(param1, param2);
                                }
                            }
                        }
                        break;
                        // Upgrade progress with two values, e.g. device id and a stage or
                        // percentage supplied by native.
                        case 16:
                            if (pwSdkCb.cbPwDeviceUpgradeSubscriber != null) {
                                for (final PwSdkCb.PwDeviceUpgradeSubscriber callback : pwSdkCb.cbPwDeviceUpgradeSubscriber) {
                                    callback.onUpgradeResult(param1, param2);
                                }
                            }
                            break;
                    }
                }
            });
        }

        // Pan-tilt report with three integers for media subscribers.
        @Override
        public void onEvent(final int errCode, final int param1, final int param2, final int param3) {
            ThreadExeUtil.execGlobal("SysOnEvent", new Runnable() {
                @Override
                public void run() {
                    switch (errCode) {
                        case 40000005: {
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (final PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                    callback.onStreamPanTilt(param1, param2, param3);
                                }
                            }
                        }
                        break;
                    }
                }
            });
        }

        // Stream time carries a long, hence its own overload.
        @Override
        public void onEvent(final int errCode, final int param1, final long param2) {
            ThreadExeUtil.execGlobal("SysOnEvent", new Runnable() {
                @Override
                public void run() {
                    switch (errCode) {
                        case 40000003: {
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (final PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                    callback.onStreamTime(param1, param2);
                                }
                            }
                        }
                        break;
                    }
                }
            });
        }

        // Video count statistics with five integers.
        @Override
        public void onEvent(final int errCode, final int param1, final int param2, final int param3, final int param4, final int param5) {
            ThreadExeUtil.execGlobal("SysOnEvent", new Runnable() {
                @Override
                public void run() {
                    switch (errCode) {
                        case 406: {
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (final PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                    callback.onOutVideoCountStatistic(param1, param2, param3, param4, param5);
                                }
                            }
                        }
                        break;
                    }
                }
            });
        }

        // Logs every call at info level before dispatch, even for codes the switch then ignores.
        @Override
        public void onEvent(final int errCode, final int param1, final int param2, final int param3, final int param4) {
            LogWriter.info("PwSdk:onEvent() called with: eventCode = [" + errCode + "], data0 = [" + param1 + "], data1 = [" + param2 + "], data2 = [" + param3 + "], data3 = [" + param4 + "]");
            ThreadExeUtil.execGlobal("SysOnEvent", new Runnable() {
                @Override
                public void run() {
                    switch (errCode) {
                        case 40000006: {
                            if (!pwSdkCb.cbPwMediaSubscriber.isEmpty()) {
                                for (final PwSdkCb.PwMediaSubscriber callback : pwSdkCb.cbPwMediaSubscriber) {
                                    callback.onFrameSizeChanged(param1, param2, param3, param4);
                                }
                            }
                        }
                        break;
                        default:
                            break;
                    }
                }
            });
        }

        // String events run on the caller's thread, not through execGlobal like the integer
        // variants, so callbacks here must not block the native caller.
        @Override
        public void onEvent(final int errCode, final String param1) {
            switch (errCode) {
                // A device MAC found during bind is passed to cbPwBind.
                case 5000: {
                    if (pwSdkCb.cbPwBind != null) {
                        pwSdkCb.cbPwBind.onReceiveDeviceMac(param1);
                    }
                }
                break;
                // 107 passes a server domain string to cbPwInit without clearing it.
                case 107:
                    if (pwSdkCb.cbPwInit != null) {
                        pwSdkCb.cbPwInit.onServerDomain(param1);
                    }
                    break;
            }
        }


        // Also runs inline; PwSdk fires code 15 from the online handler with the firmware version
        // already in the data source.
        @Override
        public void onEvent(final int errCode, final int param, final String param1) {
            LogWriter.debug("[PwSdk]onEvent(id=" + errCode + ",data0=" + param + ",data1=" + param1 + ");");
            switch (errCode) {
                case 15: {
                    // 设置为获取到新版本信息的状态
                    DeviceManager.getDataSource().setNewFirmwareVersion(param, param1);
                    // 新版本
                    if (pwSdkCb.cbPwDeviceUpgradeSubscriber != null) {
                        for (final PwSdkCb.PwDeviceUpgradeSubscriber callback : pwSdkCb.cbPwDeviceUpgradeSubscriber) {
                            callback.onNeedUpgrade(param, param1);
                        }
                    }
                }
                break;
            }
        }

        // Server info arrives as an Object and is cast to PwModelServerInfo; 539 goes to
        // onAccountServerInfo and 507 to onDeviceServerInfo.
        @Override
        public void onEvent(final int errCode, final Object param0) {
            switch (errCode) {
                case 539:
                    if (pwSdkCb.cbPwServerInfoSubscriber != null) {
                        for (final PwSdkCb.PwServerInfoSubscriber callback : pwSdkCb.cbPwServerInfoSubscriber) {
                            callback.onAccountServerInfo((PwModelServerInfo) param0);
                        }
                    }
                    break;
                case 507:
                    if (pwSdkCb.cbPwServerInfoSubscriber != null) {
                        for (final PwSdkCb.PwServerInfoSubscriber callback : pwSdkCb.cbPwServerInfoSubscriber) {
                            callback.onDeviceServerInfo((PwModelServerInfo) param0);
                        }
                    }
                    break;
            }
        }


    };

    /**
     * Returns the same handler instance that init registers through nXmSysSetCallback, so module
     * code can raise events through it.
     */
    public static ICbSys getCbNative() {
        return cbNative;
    }

    /**
     * Must be called before init: the meta config and most module methods read sAppContext rather
     * than any context argument.
     */
    public static void setAppContext(Application context) {
        Log.i("PwLog", "PwSdk:setAppContext(" + context + ")");
        sAppContext = context;
    }

    /**
     * Alarm index lookup and cloud-storage file transfer built on per-device server credentials.
     */
    public static class PwModuleAlarm {
        /**
         * Serialises getIpcTfAlarmIndex(int,long), so only one TF index request runs at a time.
         */
        private static final Object mTfIndexObj = new Object();

        /**
         * Returns a local path to the cloud clip for one time slot, downloading it only when no
         * local copy larger than 2048 bytes exists. Returns null when time is null, when a
         * download is needed but credential is null, or when the download fails.
         */
        public static String downCloud264(int deviceId, PwModTime time, int recordTime, PwServerCredential credential) {
            LogWriter.info("downCloud264() called with: deviceId = [" + deviceId + "], hasCredential = [" + (credential != null) + "]");
            if (time == null) {
                return null;
            }
            // Slot number is the second divided by recordTime, so recordTime must be non-zero or
            // the integer division throws. Example: 14:23:45 with recordTime 10 gives slot 4 and a
            // file name ending _14_23_04.264.
            int offset = time.getSecond() / recordTime;
            // Local layout is root/sys/client_<userName>/record/<yyyyMMdd>/<deviceId>/, created if
            // missing; the file name below adds date, hour, minute and slot.
            String dir = String.format(Locale.getDefault(), "%s/sys/client_%s/record/%04d%02d%02d/%d/",
                    StoragePaths.getRootDir(sAppContext),
                    AppClient.getInstance(sAppContext).getUserName(),
                    time.getYear(),
                    time.getMonth(),
                    time.getDay(),
                    deviceId);
            FileUtils.ensureDirPath(dir);
            String cloudFile = String.format(Locale.getDefault(), "puwell_%04d%02d%02d_%02d_%02d_%02d.264",
                    time.getYear(),
                    time.getMonth(),
                    time.getDay(),
                    time.getHour(),
                    time.getMinute(),
                    offset);
            String storePath = String.format("%s%s",
                    dir,
                    cloudFile);
            LogWriter.info("Download cloud file: " + cloudFile);
            //验证云文件是否存在
            try {
                // A file of 2048 bytes or less counts as incomplete and is deleted below before a
                // fresh download; a missing file throws, is caught, and takes the same path.
                FileInputStream fileInputStream = new FileInputStream(storePath);
                int iAvailable = fileInputStream.available();
                fileInputStream.close();
                if (iAvailable > 2048)
                    return storePath;
            } catch (IOException e) {
                e.printStackTrace();
            }
            //清除空文件
            FileUtils.deleteRecursivePath(storePath);
            // The credential is checked only after the local-file check, so a clip already on disk
            // is returned even without a credential.
            if (credential == null) {
                return null;
            }
            String bucketId = credential.getBucketId();
            String date = String.format(Locale.getDefault(), "%04d%02d%02d",
                    time.getYear(),
                    time.getMonth(),
                    time.getDay());
            String dateHour = String.format(Locale.getDefault(), "%04d%02d%02d_%02d",
                    time.getYear(),
                    time.getMonth(),
                    time.getDay(),
                    time.getHour());
            String cloudFilePath = String.format(Locale.getDefault(), "%s/%s/%s/%s",
                    bucketId,
                    date,
                    dateHour,
                    cloudFile);

            ResponseObject ro = downloadCloudStorage(deviceId, cloudFilePath, storePath, credential);
            if (ro != null && ro.isSuc()) {
                return storePath;
            }
            return null;
        }

        /**
         * 下载云存储文件
         *
         * @param deviceId      设备ID
         * @param cloudFilePath 云端文件路径
         * @param storePath     云端文件储存本地的路径
         * @param credential    云存储凭证
         * @return 下载结果，凭证或bucketName为空时返回null
         */
        public static ResponseObject downloadCloudStorage(int deviceId, String cloudFilePath, String storePath,
                                                          PwServerCredential credential) {
            if (credential == null) {
                LogWriter.debug("downloadCloudStorage. deviceId(" + deviceId + "), credential is null.");
                return null;
            }
            String bucketName = credential.getBucketName();
            if (bucketName == null) {
                LogWriter.debug("downloadCloudStorage. deviceId(" + deviceId + "), bucketName is null.");
                return null;
            }

            // Every credential field is copied into the request; updateCloudStorage builds the
            // same parameter type for uploads.
            ParamDownloadCloudStorage param = new ParamDownloadCloudStorage();

            param.setFileAndPathName(cloudFilePath);
            param.setSrcFilePathName(storePath);
            param.setServer(credential.getServer());
            param.setRegion(credential.getRegion());
            param.setAccessKey(credential.getAccessKeyId());
            param.setHost(credential.getHost());
            param.setBucketName(bucketName);
            param.setSecretKey(credential.getSecretAccessKey());
            param.setSessionToken(credential.getSessionToken());

            LogWriter.debug("downloadCloudStorage: cloudFilePath = [" + cloudFilePath + "], storePath = [" + storePath + "]");

            // A failed ResponseObject is logged and still returned; callers check isSuc
            // themselves.
            ResponseObject ro = PwNativeApi.nDownloadCloudStorage(new ParamDeviceObj(deviceId, param));
            if (!ro.isSuc()) {
                LogWriter.debug("PwSdk:downloadCloudStorage(" + cloudFilePath + ") failed.");
            }
            return ro;
        }

        /**
         * On success the credential is cached in the device data source, which
         * getIpcCloudAlarmIndex and deleteCloudFile read back instead of using this return value.
         */
        public static ResponseObject getCloudStorageServerSign(int deviceId) {
            ResponseObject responseObject = PwNativeApi.nGetCloudStorageServerSign(new ParamDeviceBase(deviceId));
            if (responseObject.isSuc()) {
                PwServerCredential serverCredential = (PwServerCredential) responseObject.getResponseObject0();
                DeviceManager.getDataSource().setCredential(deviceId, serverCredential);
            }
            return responseObject;
        }

        /**
         * Fetches a fresh credential, downloads the day's index file into the local record tree,
         * then parses it from local midnight of millis. Without a credential nothing is downloaded
         * and the parser is given a null path; a credential with no bucket name returns null at
         * once.
         */
        public static PwModAlarmIndex getIpcCloudAlarmIndex(int deviceId, long millis) {
            //读取云端索引文件
            LogWriter.debug("getIpcCloudAlarmIndex() called with: deviceId = [" + deviceId + "], searchTime = [" + millis + "]");
            String date = DateFormatter.formatYyyyMMdd(millis);
            String serverSrcPath = null;
            String srcFilePath = null;
            String userName;
            //直接获取新的签名
            getCloudStorageServerSign(deviceId);
            PwServerCredential credential = DeviceManager.getDataSource().getCredential(deviceId);
            if (credential != null) {
                String bucketName = credential.getBucketName();
                if (bucketName == null) return null;

                // Remote index key is <bucketId>/<yyyyMMdd>/ followed by the day index file name;
                // the local copy goes under the user server name and device id.
                srcFilePath = String.format("%s/%s/puwell_day_%s.index", credential.getBucketId(), date, date);
                userName = AppClient.getInstance(sAppContext).getUserServerName();
                serverSrcPath = String.format(Locale.getDefault(), "%s/sys/client_%s/record/%s/%d/puwell_day_%s.index", StoragePaths.getRootDir(sAppContext), userName, date, deviceId, date);
                FileUtils.ensureParentDir(serverSrcPath);

                {
                    // The shared index lock keeps this download from overlapping deleteCloudFile,
                    // which reads, rewrites and uploads the same local file under the same lock.
                    ReentrantLock lock = SdkFileUtil.CLOUND_INDEX_LOCK;
                    lock.lock();
                    PwModuleAlarm.downloadCloudStorage(deviceId,
                            srcFilePath,
                            serverSrcPath,
                            credential);
                    lock.unlock();
                }
            }
            //解析文件
            CloudIndexParser parser = new CloudIndexParser();
            // Midnight uses the phone's default time zone: hour, minute and second are zeroed
            // while the millisecond field keeps its value from millis.
            Calendar date1 = Calendar.getInstance();
            date1.setTime(new Time(millis));
            date1.set(Calendar.HOUR_OF_DAY, 0);
            date1.set(Calendar.MINUTE, 0);
            date1.set(Calendar.SECOND, 0);
            PwModAlarmIndex ret = parser.parseIndexFile(serverSrcPath, date1.getTime().getTime(), false);
            if (ret != null) {
                ret.setPath(serverSrcPath);
            }
            LogWriter.debug("PwSdk:getIpcCloudAlarmIndex(), result = " + ret);
            return ret;
        }


        public static void getIpcTfAlarmIndex(ParamGetAlarmIndex param) {
            PwNativeApi.nGetIpcTfAlarmIndex(param);
        }

        /**
         * For a shared device the owner's user id is looked up and sent; own devices and ids
         * missing from the data source use the two-argument form.
         */
        public static PwModAlarmIndex getIpcTfAlarmIndex(int deviceId, long time) {
            synchronized (mTfIndexObj) {
                ParamGetAlarmIndex param;
                PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
                if (ObjectUtil.isNotNull(device)) {
                    if (device.isShared()) {
                        int userId = PwModuleDevice.getOwnerUserId(deviceId);
                        LogWriter.debugf("PwSdk：getIpcTfAlarmIndex deviceId=%d,ownerUserId=%d", deviceId, userId);
                        param = new ParamGetAlarmIndex(deviceId, userId, time);
                    } else {
                        param = new ParamGetAlarmIndex(deviceId, time);
                    }
                } else {
                    param = new ParamGetAlarmIndex(deviceId, time);
                }
                PwModAlarmIndex result = PwNativeApi.nGetIpcTfAlarmIndex(param);

                if (ObjectUtil.isNull(result)) {
                    LogWriter.debug("getIpcTfAlarmIndex---------------------result is null");
                }
                return result;
            }
        }

        /**
         * 上传（覆盖）云存储文件
         *
         * @param deviceId        设备ID
         * @param cloudFilePath   云端文件路径
         * @param srcFilePathName 本地源文件的路径
         * @param credential      云存储凭证
         * @return 凭证为空返回-10，bucketName为空返回-11，否则为底层返回值
         */
        public static int updateCloudStorage(int deviceId,
                                             String cloudFilePath,
                                             String srcFilePathName,
                                             PwServerCredential credential) {
            if (credential == null) {
                LogWriter.debug("updateCloudStorage. deviceId(" + deviceId + "), credential is null.");
                return -10;
            }

            String bucketName = credential.getBucketName();
            if (bucketName == null) {
                LogWriter.debug("updateCloudStorage. deviceId(" + deviceId + "), bucketName is null.");
                return -11;
            }

            // Same request as downloadCloudStorage, but here srcFilePathName is the local file to
            // upload and the native upload result is returned as is.
            ParamDownloadCloudStorage param = new ParamDownloadCloudStorage();

            param.setFileAndPathName(cloudFilePath);
            param.setSrcFilePathName(srcFilePathName);
            param.setServer(credential.getServer());
            param.setRegion(credential.getRegion());
            param.setAccessKey(credential.getAccessKeyId());
            param.setHost(credential.getHost());
            param.setBucketName(bucketName);
            param.setSecretKey(credential.getSecretAccessKey());
            param.setSessionToken(credential.getSessionToken());
            LogWriter.debug("updateCloudStorage: cloudFilePath = [" + cloudFilePath + "], storePath = [" + srcFilePathName + "]");
            return PwNativeApi.nUploadCloudStorage(new ParamDeviceObj(deviceId, param));
        }
    }

    /**
     * 通过init 初始化sdk, 通过release 释放内存以及netInit 中的资源等。
     */
    public static class PwModuleSystem {
        /**
         * Uses platform 5 and passes customIp through to the full init.
         */
        public static void init(Context context, String appKey, int partnerKey, String region, String appSecret,
                                String appToken, String customIp, int loggerType, PwSdkCb.PwInitCb cb) {
            init(context, appKey, partnerKey, 5, region, appSecret, appToken, customIp, loggerType, cb);
        }

        public static void init(Context context, String appKey, int partnerKey,
                                int platform, String region, String appSecret, String appToken, int loggerType, PwSdkCb.PwInitCb cb) {
            // Empty customIp makes the init callback look up the media-manager IP by server code
            // instead.
            init(context, appKey, partnerKey, platform, region, appSecret, appToken, "", loggerType, cb);
        }

        /**
         * Starts start-up: only a call made while initStatus is NONE proceeds, later calls return
         * at once until a failure resets it. The permit taken here is released by the
         * requestInitConfig callback on every outcome; cb receives onServerDomain there and, after
         * a successful netInit, onUnhandleEvent(105).
         */
        public static void init(Context context, String appKey, int partnerKey,
                                int platform, final String region, final String appSecret, final String appToken,
                                final String customIp, int loggerType, final PwSdkCb.PwInitCb cb) {
            // The class lock makes the NONE → INITING check-and-set atomic, so two threads calling
            // init cannot both pass.
            synchronized (PwSdk.class) {
                if (initStatus != StateInit.NONE) {
                    return;
                }
                LogWriter.debug("init initStatus=INITING");
                initStatus = StateInit.INITING;
            }
            try {
                // Held until the config callback finishes, so waitForInit callers block for the
                // whole start-up.
                sInitSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            }

            // 初始化MetaConfig
            PwMetaConfig.setAppContext(sAppContext);
            // Meta config reads sAppContext, not the context argument; failure is only logged and
            // start-up continues.
            if (PwMetaConfig.initAppTypeMeta(sAppContext)) {
                LogWriter.debug("INIT meta config suc");
            } else {
                LogWriter.info("INIT meta config error");
            }
            //设置结果回调
            PwNativeApi.nXmSysSetCallback(cbNative);
            // cbPwInit is where cbNative routes the native init errors and events, so it is stored
            // before the client init and config request that can produce them.
            PwSdk.pwSdkCb.cbPwInit = cb;
            final AppClient appClient = AppClient.getInstance(context);
            // 初始化客户端参数
            appClient.init(appKey, partnerKey, region, customIp, appSecret, appToken, platform, loggerType);
            PwSdk.cbNative.onEvent(100);

            // 注册结果回调给底层
            int ret_cb = PwNativeApi.nRegisterAppCallback();
            LogWriter.info("init nSetAppCallback(). result = " + ret_cb);

            // For region CN, compared after upper-casing, the net type is initialised before the
            // config request.
            if ("CN".equals(region.toUpperCase())) {
                appClient.initNetType();
            }
            // Runs when requestInitConfig answers, whatever the code: the code is only logged, and
            // the server code is derived from region through AppClient.
            ICallback cl = new ICallback<String>() {
                @Override
                public void onCallback(String method, int code, String errMsg, Object result) {
                    LogWriter.info("init requestInitConfig(). code = " + code);
                    String serverCode = appClient.getServerCode(region);
                    cb.onServerDomain(serverCode);

                    // IP priority is customIp, then BizIpUtil by server code, then the IP
                    // AppClient saved before. An IP found through the first two is saved for the
                    // server code and becomes the fallback next time.
                    String mediaMgrIp;
                    if (TextUtils.isEmpty(customIp)) {
                        mediaMgrIp = BizIpUtil.getMediaMgrIp(serverCode);
                    } else {
                        mediaMgrIp = customIp;
                    }
                    if (TextUtils.isEmpty(mediaMgrIp)) {
                        mediaMgrIp = appClient.getMediaMgrIp(serverCode);
                    } else {
                        appClient.saveMediaMgrIp(serverCode, mediaMgrIp);
                    }
                    // No IP from any source resets initStatus to NONE and frees the permit, so
                    // init can be called again.
                    if (TextUtils.isEmpty(mediaMgrIp)) {
                        LogWriter.info("init MediaMgrIp error. serverCode = " + serverCode);
                        PwSdk.initStatus = StateInit.NONE;
                        sInitSemaphore.release();
                        return;
                    }

                    boolean netInitSuccess = false;
                    // netInit runs only after a successful ping and always on port 3999; either
                    // failure leaves netInitSuccess false.
                    if (PwModuleSystem.ping(mediaMgrIp, false)) {
                        netInitSuccess = PwModuleSystem.netInit(mediaMgrIp, 3999);
                    }

                    if (!netInitSuccess) {
                        PwSdk.initStatus = StateInit.NONE;
                        LogWriter.info("init initStatus=NONE ");
                        sInitSemaphore.release();
                        return;
                    }
                    // Status and connected server code are set before the permit is released, so a
                    // waitForInit caller woken by the release sees INITED.
                    PwSdk.initStatus = StateInit.INITED;
                    LogWriter.info("init MediaMgrIp error. serverCode = " + serverCode);
                    LogWriter.info("init initStatus=INITED ");
                    appClient.setConnectedServerCode(serverCode);
                    sInitSemaphore.release();
                    // 105 reaches cbPwInit.onUnhandleEvent.
                    PwSdk.cbNative.onEvent(105);
                    // Runs after the permit is released, so waiting callers may resume before the
                    // DynamoDB client is set up.
                    globalInitDynamoDBClient(serverCode);
                }
            };
            appClient.requestInitConfig(region, appClient.getClientInfo(), cl);
        }

        /**
         * Fetches the encrypted table-client config (the flag passed is false only for server code
         * sh, case ignored), derives a key from a fixed prefix plus the returned soKey, decrypts
         * both credentials and starts the native client in the region mapped from serverCode.
         * Nothing is initialised when either decrypted value is blank.
         */
        public static void globalInitDynamoDBClient(String serverCode) {
            PwSysDynamoDBConfig sysDynamoDBConfig = PwNativeApi.nGetPwSysDynamoDBConfig(!StringUtils.equalsIgnoreCase(serverCode, "sh"));
            LogWriter.debug("sysDynamoDBConfig======================" + (sysDynamoDBConfig != null ? "loaded" : "null"));
            //解码 accessKeyId and secretAccessKey
            String soKey = sysDynamoDBConfig.getSoKey();
            String accessKeyId = sysDynamoDBConfig.getAccessKeyId();
            String secretAccessKey = sysDynamoDBConfig.getSecretAccessKey();

            String tmp = "<DYNAMODB_KEY_PREFIX>" + soKey;
            tmp = EncryptUtil.getRealKey(tmp);

            String deAccessKeyId = EncryptUtil.decrypt(accessKeyId, tmp);
            String deSecretAccessKey = EncryptUtil.decrypt(secretAccessKey, tmp);

            if (!StringUtils.isBlank(deAccessKeyId) && !StringUtils.isBlank(deSecretAccessKey)) {
                LogWriter.debug("globalInitDynamoDBClient=serverCode=====================" + serverCode);
                String ddbRegion = PwMapServerCode2DDBRegion.getDDBRegionByServerCode(serverCode);
                LogWriter.debug("globalInitDynamoDBClient================ddbRegion======" + ddbRegion);
                PwNativeApi.nGlobalInitDynamoDBClient(ddbRegion, deAccessKeyId, deSecretAccessKey);
                LogWriter.debug("globalInitDynamoDBClient===============end=======");
            }
        }

        /**
         * Frees native resources but leaves initStatus unchanged, so init stays blocked until
         * setUnInitedStatus resets it.
         */
        public static void release() {
            PwNativeApi.nRelease();
        }


        //-------------------------网络------------------------------------------------------------
        public static boolean netInit(String ip, int port) {
            // Connects the native network layer to the media manager at ip and port; init and the
            // region switches always pass 3999.
            ParamNetInit paramNetInit = new ParamNetInit(ip, port);
            return PwNativeApi.nNetInit(paramNetInit);
        }

        public static boolean netCleanUp() {
            return PwNativeApi.nNetCleanUp();
        }

        /**
         * v4 is passed through; every caller in this class passes false.
         */
        public static boolean ping(String ip, boolean v4) {
            return PwNativeApi.nPing(ip, v4);
        }

        /**
         * show native sdk log.
         *
         * @param enableConsoleLog enable console log.
         */
        public static void showSdkLog(boolean enableConsoleLog) {
            ParamLogSetup param = new ParamLogSetup();
            param.setDEnable(enableConsoleLog);
            showSdkLog(param);
        }

        public static void showSdkLog(ParamLogSetup param) {
            // The default logger is enabled before the config is applied.
            PwNativeApi.nXmEnableDefaultLogger();
            PwNativeApi.nXmSetLogConfig(param);
        }

        public static void jniCrashTest() {
            PwNativeApi.nXmJniCrash();
        }


        public static byte[] aesDecrypt(byte[] srcByte, int len, String psw) {
            return PwNativeApi.nAesDecrypt(srcByte, len, psw);
        }

        /**
         * 不经过初始化配置请求，直接连接指定服务器
         *
         * @param serverIp   服务器ip
         * @param serverPort 服务器port
         * @param context    Context 对象
         * @return
         */
        public static boolean noNetnetInit(String serverIp, int serverPort, Context context) {
            // Repeats init's meta config and callback registration but skips AppClient.init, the
            // config request and initStatus, so waitForInit and switchRegion still see whatever
            // state init left.
            PwMetaConfig.setAppContext(sAppContext);

            // 初始化MetaConfig
            if (PwMetaConfig.initAppTypeMeta(sAppContext)) {
                LogWriter.debug("INIT meta config suc");
            } else {
                LogWriter.info("INIT meta config error");
            }
            //设置结果回调
            PwNativeApi.nXmSysSetCallback(cbNative);
            PwSdk.cbNative.onEvent(100);

            PwNativeApi.nRegisterAppCallback();
            return netInit(serverIp, serverPort);
        }

        public static boolean appUpgrade(int type,String sampleVersion) {
            // Returns true only when the native version is strictly newer than sampleVersion,
            // comparing dot-separated parts left to right. Numeric parts compare as integers, so
            // 2.10 beats 2.9; a part that fails to parse falls back to compareTo. With all shared
            // parts equal the longer one wins: 1.2.3 vs 1.2 is true, 1.2 vs 1.2 is false. A blank
            // native version returns false.
            String nativeVersionName = PwNativeApi.nGetAppVersion(type);

            if (StringUtils.isBlank(nativeVersionName))
                return false;

            String[] pwSdkVersion = nativeVersionName.split ("\\.");
            String[] newVersion = sampleVersion.split ("\\.");
            int pwSdkVersionLength = pwSdkVersion.length;
            int newVersionLength = newVersion.length;
            int length = Math.min (pwSdkVersionLength, newVersionLength);
            String s0,s1;
            for (int i = 0; i < length; i++) {
                s0 = pwSdkVersion[i];
                s1 = newVersion[i];
                try {
                    int v0 = Integer.parseInt(s0);
                    int v1 = Integer.parseInt(s1);
                    if (v0 > v1){
                        return true;
                    }else if (v0 < v1){
                        return false;
                    }
                }catch (Exception e){
                    // Reached when either part is not an integer, e.g. 3a vs 3b: 'a' − 'b' = −1,
                    // so false; equal strings continue with the next part.
                    int length1 = compareTo (s0, s1);
                    if (length1 > 0){
                        return true;
                    }else if (length1 < 0)
                        return false;
                }
            }

            return pwSdkVersionLength > newVersionLength;
        }

        public static int compareTo(String s0,String s1){
            // Compares by UTF-16 char value, then by length: abc vs abd gives −1, ab vs abc gives
            // −1, equal strings give 0.
            int len0 = s0.length();
            int len1 = s1.length();
            int lim = Math.min(len0, len1);

            int k = 0;
            char[] charArray0 = s0.toCharArray();
            char[] charArray1 = s1.toCharArray();
            while (k < lim) {
                char c1 = charArray0[k];
                char c2 = charArray1[k];
                if (c1 != c2) {
                    return c1 - c2;
                }
                k++;
            }
            return len0 - len1;
        }

        public static boolean waitForInit() {
            // Blocks while an init holds the permit, then releases it at once and reports whether
            // the status is INITED; after a failed or never-started init it returns false without
            // waiting. If interrupted, it returns the current INITED check.
            try {
                sInitSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
                AppLog.error("waitForInit InterruptedException e");
                AppLog.logException(e);
                return initStatus == StateInit.INITED;
            }
            sInitSemaphore.release();
            if (initStatus != StateInit.INITED) {
                return false;
            }
            return true;
        }

        public static void setUnInitedStatus() {
            // Resets to NONE while holding the permit, so it cannot interleave with an init whose
            // callback is still running.
            try {
                sInitSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
                LogWriter.debug("setUnInitedStatus1 initStatus=NONE");
                initStatus = StateInit.NONE;
            }
            LogWriter.debug("setUnInitedStatus2 initStatus=NONE");
            initStatus = StateInit.NONE;
            sInitSemaphore.release();
        }
    }

    public static class PwModuleUser {
        /**
         * Sends the token PushManager holds together with the user id and server name; an empty
         * token returns false without a native call. login calls this after every media login
         * attempt, success or not.
         */
        private static boolean registerPushToken() {
            PushManager pushManager = PushManager.getInstance();
            int pushType = pushManager.getPushType();
            String pushToken = pushManager.getPushToken();
            if (TextUtils.isEmpty(pushToken)) {
                LogWriter.debug("PwSdk:registerPushToken fail. token is empty.");
                return false;
            }
            LogWriter.info("PwSdk:registerPushToken " + pushType + " : " + pushToken);
            ParamPushToken param = new ParamPushToken(pushType, pushToken);
            AppClient appClient = AppClient.getInstance(sAppContext);
            param.setUserId(appClient.getUserId());
            param.setUserServerName(appClient.getUserServerName());
            return PwNativeApi.nSetPushToken(param);
        }

        public static boolean setPushToken(int pushType, String pushToken) {
            PushManager pushManager = PushManager.getInstance();
            // The new token is stored first so registerPushToken reads it back from PushManager.
            pushManager.updatePushToken(pushType, pushToken);
            return registerPushToken();
        }

        public static boolean unregisterPushToken() {
            PushManager pushManager = PushManager.getInstance();
            int pushType = pushManager.getPushType();
            // Unregistering sends an empty token for the current push type with the same user
            // fields.
            String pushToken = "";
            ParamPushToken param = new ParamPushToken(pushType, pushToken);
            AppClient appClient = AppClient.getInstance(sAppContext);
            param.setUserId(appClient.getUserId());
            param.setUserServerName(appClient.getUserServerName());
            return PwNativeApi.nSetPushToken(param);
        }

        public static boolean switchRegionWithoutLogin(String region, String customIp) {
            return switchRegion(region, customIp);
        }

        public static boolean checkVerifyCode(ParamRegister param) {
            // Passes the register parameters through without normalising the account.
            return PwNativeApi.nCheckVerifyCode(param);
        }

        public static void login(final String userName, final String psw, final PwSdkCb.PwLoginCb cb) {

            // Blocking two-stage login. cb replaces cbPwLogin first, so errors native reports
            // during the account login reach it. A failed account login returns without touching
            // the media server. The outcome is delivered through cbNative: onErr(400) on media
            // failure, otherwise events 300 (login callback success), 13 (manager connected,
            // reconnect cancelled) and 503 (device refresh).
            PwSdk.pwSdkCb.cbPwLogin = cb;
            //监听底层的登录状态
            AppClient appClient = AppClient.getInstance(sAppContext);
            ObjectUtil.isNull(appClient);

            boolean mgrLoginSuccess = appClient.getAccountClient().login(userName, psw);
            if (!mgrLoginSuccess) {
                return;
            }
            int retry = 0;
            boolean mediaLoginSuccess = false;
            // Up to 4 media login attempts with a 500 ms pause after each failure, about 2 s in
            // the worst case.
            while (retry < 4) {
                mediaLoginSuccess = appClient.getDeviceClient().login();
                if (mediaLoginSuccess) {
                    break;
                }
                retry++;
                try {
                    // Interrupts during the pause are swallowed and the loop continues.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                }
            }
            // The push token is registered whether or not the media login worked.
            registerPushToken();

            if (!mediaLoginSuccess) {//媒体服务器登录错误
                PwSdk.getCbNative().onErr(400);
                return;
            }
            PwSdk.getCbNative().onEvent(300);
            PwSdk.getCbNative().onEvent(13);
            PwSdk.getCbNative().onEvent(503);
        }

        public static boolean relogin() {
            // Replays the stored user name and password: cancels reconnect, logs out only when a
            // user id is set, then logs in with a null callback, which also replaces any pending
            // cbPwLogin. Returns the device client's connection state right after login.
            AppClient appClient = AppClient.getInstance(sAppContext);
            ObjectUtil.isNull(appClient);
            appClient.cancelReConnect();
            final int userId = appClient.getUserId();
            final String userName = appClient.getUserName();
            final String psw = appClient.getAccountClient().getPasswd();

            if (userId != 0) {
                logout();
            }
            login(userName, psw, null);
            return appClient.getDeviceClient().isConnected();
        }

        /**
         * 切换区域服务器
         *
         * @param region 国家
         * @param mgrIp  中控服务器ip
         * @return 成功返回true
         */
        public static boolean switchRegion(final String region, final String mgrIp) {
            // Returns false unless init finished. If region resolves to the server already
            // connected, nothing changes and true is returned. Otherwise the native user is logged
            // out, the network cleaned up and cbPwInit told the new server code before
            // reconnecting.
            AppClient appClient = AppClient.getInstance(sAppContext);
            // 如果没有 初始化成功  退出
            if (PwSdk.initStatus != StateInit.INITED) {
                return false;
            }
            //如果是跳转到相同的服务器
            String serverCode = appClient.requestDomain(region, appClient.getClientInfo());
            String serverCode1 = appClient.getConnectedServerCode();
            if (TextUtils.equals(serverCode, serverCode1)) {
                return true;
            }
            if ("CN".equals(region.toUpperCase())) {
                appClient.initNetType();
            }
            //登出
            final int userId = appClient.getUserId();
            if (userId != 0) {
                PwNativeApi.nLogout(userId);
            }
            //断开媒体服务器
            PwNativeApi.nNetCleanUp();
            //通知服务器服务改变
            pwSdkCb.cbPwInit.onServerDomain(serverCode);
            boolean netInitSuccess = false;

            String mediaMgrIp1;
            // A mgrIp from the caller is used as is and not saved; a looked-up IP is saved per
            // server code, and the saved one is the fallback.
            if (TextUtils.isEmpty(mgrIp)) {
                mediaMgrIp1 = BizIpUtil.getMediaMgrIp(serverCode);
                if (TextUtils.isEmpty(mediaMgrIp1)) {
                    mediaMgrIp1 = appClient.getMediaMgrIp(serverCode);
                } else {
                    appClient.saveMediaMgrIp(serverCode, mediaMgrIp1);
                }

            } else {
                mediaMgrIp1 = mgrIp;
            }
            if (!TextUtils.isEmpty(mediaMgrIp1)) {
                if (PwModuleSystem.ping(mediaMgrIp1, false)) {
                    netInitSuccess = PwModuleSystem.netInit(mediaMgrIp1, 3999);
                }
            } else {
                LogWriter.info("switchRegionWithoutLogin MediaMgrIp is empty. serverCode = " + serverCode);
                return false;
            }
            // After a successful netInit the stored credentials log in again; missing credentials
            // skip the login and still return true.
            if (netInitSuccess) {
                appClient.setConnectedServerCode(serverCode);
                final String accountName = appClient.getUserName();
                final String password = appClient.getAccountClient().getPasswd();
                if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password)) {
                    return netInitSuccess;
                }
                login(accountName, password, null);
            } else {
                LogWriter.info("netInit error. mgrIp = " + mediaMgrIp1);
            }
            return netInitSuccess;
        }

        //登录流程
        public static boolean netBaseConnect(int i, int j, int k, int l) {
            // Native connect with the four integers passed through. On failure, last errors 1200,
            // 1202, 1203 and 1206 raise event 307 (relogin needed) and pause 1 s before returning
            // false; other errors just return false.
            ParamNetConnect param = new ParamNetConnect("net_base_connect", i, j, k, l);
            boolean flag = PwNativeApi.nNetBaseConnect(param);
            LogWriter.debug("[PWSDK]netBaseConnect:type = " + i + ", result = " + flag);
            if(!flag){
                long err = PwNativeApi.nGetLastError();
                if(err == 1203L || err == 1206L ||
                        err == 1200L || err == 1202L ){
                    LogWriter.debug("NeedReloginNotification:"+err);
                    PwSdk.getCbNative().onEvent(307);
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            return flag;
        }

        //注销
        public static void logout() {
            AppClient appClient = AppClient.getInstance(sAppContext);
            // Reconnect is cancelled before the device client and native user are logged out; a
            // missing device client is skipped.
            appClient.cancelReConnect();
            if (ObjectUtil.isNotNull(appClient.getDeviceClient())) {
                appClient.getDeviceClient().logout();
            }
            int userId = appClient.getUserId();
            PwNativeApi.nLogout(userId);
        }

        public static boolean noNetConnect(int i, int j, int k, int l) {
            // Same native connect as netBaseConnect under the name LOCAL_CONN, without the relogin
            // handling on failure.
            ParamNetConnect connect = new ParamNetConnect("LOCAL_CONN", i, j, k, l);
            boolean flag = PwNativeApi.nNetBaseConnect(connect);
            LogWriter.debug("[PWSDK]netBaseConnect:type = " + i + ", result = " + flag);
            return flag;
        }

        public static int signup(String account, String password, String callbackString) {

            // Email and phone accounts go to nSignUp with password and code as given. Any other
            // name creates a custom account: the password sent is md5(password) and the third
            // field is md5(md5(password) + callbackString).
            boolean isMail = PwSdkVerify.PwVerifyUser.isEmailAccount(account);
            boolean isPhone = PwSdkVerify.PwVerifyUser.isPhoneAccount(account);
            final String nAccount = AppTypeUtils.toPlatformUsername(account);
            if (isMail || isPhone) {
                return PwNativeApi.nSignUp(new ParamRegister(nAccount, password, callbackString));
            } else {
                final String noAccountPassword = Md5Util.md5(password);
                String sendsPin = noAccountPassword + callbackString;
                String singup_md5 = Md5Util.md5(sendsPin);
                return PwNativeApi.nCreateCustomAccount(new ParamRegister(nAccount, noAccountPassword, singup_md5));
            }
        }


        public static int resetPsw(String account, String password, String callbackString) {
            // The account is normalised through AppTypeUtils.toPlatformUsername; the ParamRegister
            // overload below sends its fields as given.
            final String nAccount = AppTypeUtils.toPlatformUsername(account);
            //设置新的密码
            return PwNativeApi.nResetPsw(new ParamRegister(nAccount, password, callbackString));
        }

        public static int resetPsw(ParamRegister register) {
            //设置新的密码
            return PwNativeApi.nResetPsw(register);
        }

        public static int modifyPsw(String account, String passwordOld, String passwordNew) {
            // Normalises the account and lets ParamRegister build the old/new password request.
            final String nAccount = AppTypeUtils.toPlatformUsername(account);
            ParamRegister param = ParamRegister.createModifyPswParam(nAccount, passwordOld, passwordNew);
            return PwNativeApi.nModifyPsw(param);

        }

        public static int modifyPsw(ParamRegister register) {
            return PwNativeApi.nModifyPsw(register);
        }

        public static boolean isAccountExist(String account) {
            // Existence check uses the normalised account name.
            final String nAccount = AppTypeUtils.toPlatformUsername(account);
            //判断用户名是否已存在
            final ParamRegister register = new ParamRegister(nAccount);
            return PwNativeApi.nIsAccountExist(register);
        }


        public static void getDevicesIpc(IOnGetDevicesResult cb) {
            Log.d("PwLog", "getDevicesIpc() called with: cb = [" + cb + "]");
        }

        public static int refreshDevicesIpc() {
            return 0;
        }

        /**
         * 注销账号
         *
         * @param register 账号、密码以及验证码
         * @return
         */
        public static int deleteAccount(ParamRegister register) {
            // The account is normalised and lower-cased, and the request carries one digest:
            // md5(account + md5(password) + verifyCode), joined without separators.
            final String nAccount = AppTypeUtils.toPlatformUsername(register.getAccount()).toLowerCase();

            String tmpPass = Md5Util.md5(register.getPsw());
            String sendsPin = nAccount + tmpPass + register.getVerifyCode();
            String singup_md5 = Md5Util.md5(sendsPin);
            return PwNativeApi.nDeleteAccount(new ParamRegister(nAccount, singup_md5));
        }


        public static ResponseObject accountLogin(final ParamLogin paramLogin) {
            return PwNativeApi.nNetLogin(paramLogin);
        }

        public static String getVerifyCode(String account) {
            // Accounts that are empty or longer than 56 characters raise onErr(208), which reaches
            // cbPwLogin.onAccountVerifyError, and return null.
            if (TextUtils.isEmpty(account) || account.length() > 56) {
                PwSdk.getCbNative().onErr(208);
                return null;
            }
            String orginalAccountName = account.toLowerCase();
            boolean isMail = PwSdkVerify.PwVerifyUser.isEmailAccount(orginalAccountName);
            boolean isPhone = PwSdkVerify.PwVerifyUser.isPhoneAccount(orginalAccountName);
            final String nAccount = AppTypeUtils.toPlatformUsername(orginalAccountName);
            // Language code sent to native: en 1, ja 2, pt 3, zh 0, anything else keeps 1.
            int lang = 1;
            ParamInit clientInfo = AppClient.getInstance(sAppContext).getClientInfo();
            if (ObjectUtil.isNull(clientInfo)) {
                LogWriter.debug("[appClient]getVerifyCode paramInit is null ");
            }
            String language = clientInfo.getLanguage();
            if (TextUtils.equals("en", language)) {
                lang = 1;
            } else if (TextUtils.equals("ja", language)) {
                lang = 2;
            } else if (TextUtils.equals("pt", language)) {
                lang = 3;
            } else if (TextUtils.equals("zh", language)) {
                lang = 0;
            }

            int appType = clientInfo.getAppCode();
            // Email or phone: a positive native result is returned as a string and 0 or less as an
            // empty string; the last argument is 2 for email and 1 for phone. Other accounts ask
            // for a custom verify code.
            if (isMail || isPhone) {
                long ret = PwNativeApi.nSendNotification(nAccount, lang, appType,
                        1, isMail ? 2 : 1);
                return ret > 0 ? String.valueOf(ret) : "";
            }
            return PwNativeApi.nGetCustomVerifyCode(nAccount, lang, appType);
        }

        public static String getAccountDeleteVerifyCode(String accountName, String psw) {
            // Verifies with the lower-cased platform name and md5 of the password, and returns the
            // response payload cast to String.
            final ParamFreeClientValidCheck param = new ParamFreeClientValidCheck();
            param.setUserName(AppTypeUtils.toPlatformUsername(accountName).toLowerCase());
            param.setPass(Md5Util.md5(psw));
            final ResponseObject ro = PwNativeApi.nNetVerifyAccount(param);
            return (String) ro.getResponseObject0();
        }

        public static String getPrefixAccount() {
            AppClient appClient = AppClient.getInstance(sAppContext);
            return appClient.getUserServerName();
        }

        public static boolean isSameServer(String account) {
            // True when the server code resolved for account equals the one currently connected.
            AppClient appClient = AppClient.getInstance(sAppContext);
            String domain2 = appClient.requestDomain(account, appClient.getClientInfo());
            String code = appClient.getConnectedServerCode();

            return TextUtils.equals(domain2, code);
        }

        public static Request getUserSubInfor(String partnerId, String userId,
                                         String platformId, String serviceStatus,
                                         String timestamp, String signature) {

            // Builds but does not send a form POST: the user name and the first five arguments
            // fill the form fields in the order written, and signature only picks the endpoint, sh
            // choosing one host and anything else the other.
            String userName = AppClient.getInstance(sAppContext).getUserName();
            String postContent = "name=" + userName +
                    "&user_id=" + partnerId +
                    "&app_id=" + userId +
                    "&app_version=" + platformId +
                    "&region=" + serviceStatus +
                    "&key=" + timestamp;
            String url;
            if ("sh".equals(signature)) {
                url = "https://payment-cn.example:20001/Api/Api_GetSubscriptionInfo";
            } else {
                url = "https://payment-global.example/Api/Api_GetSubscriptionInfo";
            }
            RequestBody body = RequestBody.create(PwHttpClient.getFormMediaType(),
                    postContent);
            return PwHttpClient.getPostRequest(url, body);
        }

        public static PwModClientInfo getClientInfo() {
            // Snapshot of the current user id and account name from AppClient.
            PwModClientInfo info = new PwModClientInfo();
            AppClient appClient = AppClient.getInstance(sAppContext);
            info.setUserId(appClient.getUserId());
            info.setAccount(appClient.getUserName());
            return info;
        }

        public static String netGet4GMgrIp() {
            return PwNativeApi.nGet4GMgrIp();
        }

        public static boolean netPictureServerParamInit(String host, String userName, String token, int port) {
            // All three strings must be non-empty, otherwise false without a native call.
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(token)) {
                return PwNativeApi.nNetPictureServerParamInit(host, userName, token, port).isSuc();
            }
            return false;
        }

        public static boolean netSwitch4GMgr(int deviceId) {
            return PwNativeApi.nNetSwitch4GMgr(deviceId);
        }

        public static ProtoApplyHostResponse requestGetPictureServerHost() {
            // Null when the response payload is not a ProtoApplyHostResponse; the error is logged
            // either way.
            ResponseObject ro = PwNativeApi.nNetGetPictureServerHost();
            Object host = ro.getResponseObject0();
            LogWriter.warn("nNetGetPictureServerHost. host = " + host + ",err=" + ro.getError());
            if (host instanceof ProtoApplyHostResponse) {
                return (ProtoApplyHostResponse) host;
            }
            LogWriter.debug("requestGetPictureServerHost content instance error.");
            return null;
        }

        public static boolean uploadFeedBackLog2Cloud(String filePath, String fileName) {
            return PwNativeApi.nUploadFeedBackLog2Cloud(filePath, fileName);
        }

    }

    public static class PwModuleMedia {
        /**
         * Global switch read by setupStreamHandler for every device, not per device.
         */
        private static boolean sMontageEnabled = false;

        /**
         * 设置蒙太奇渲染开关。
         *
         * @param enabled boolean
         */
        public static void setMontageEnabled(boolean enabled) {
            LogWriter.debug("PwModuleMedia: global magic show " + (enabled ? "enabled." : "disabled."));
            sMontageEnabled = enabled;
        }

        public static boolean isMontageEnabled() {
            return sMontageEnabled;
        }

        /**
         * 初始化流配置
         *
         * @param param 流配置参数
         */
        public static void setupStreamHandler(ParamStreamSetup param) {
            // With montage on and the device known, magic show follows fish-eye support and the
            // channel count follows the lens count; with montage on but the device unknown, the
            // caller's settings pass through; with montage off, magic show is forced off.
            if (sMontageEnabled) {
                //维护鱼眼校正的开关
                int deviceId = param.getDeviceId();
                PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
                if (device != null) {
                    LogWriter.debug("PwModuleMedia: device (" + deviceId + ") magic show enable.");

                    param.setMagicShowEnable(device.isSupportFishEye());
                    param.setChannelCount(device.getLensNum());
                }
            } else {
                LogWriter.debug("PwModuleMedia: magic show disabled.");
                param.setMagicShowEnable(false);
            }

            PwNativeApi.nInitStreamHandler(param);
        }

        public static void releaseStreamHandler(int deviceId) {
            PwNativeApi.nReleaseStreamHandler(ParamStreamSetup.createForRelease(deviceId));
        }

        public static boolean clearMediaCache(int deviceId) {
            return PwNativeApi.nClearMediaCache(ParamStreamSetup.createForRelease(deviceId));
        }

        public static void setDefinition(int deviceId, int definition) {
            // Only 0, 1, 10 and 11 are logged as recognised; any other value is logged as a
            // warning but still sent to native.
            switch (definition) {
                case 0:
                case 1:
                case 10:
                case 11:
                    LogWriter.info(String.format(Locale.CHINA, "%s:setDefinition(%d, %d).", TAG, deviceId, definition));
                    break;
                default:
                    LogWriter.warnf(String.format(Locale.CHINA, "%s:setDefinition(%d, %d) definition undefined.", TAG, deviceId, definition));
                    break;
            }

            PwNativeApi.nSetStreamType(deviceId, definition);
        }

        /**
         * 切换视频模式
         *
         * @param type 视频类型
         */
        public static void switchVideoModel(int type) {
            PwNativeApi.nSwitchVideoModel(type);
        }

        /**
         * 开启录像
         *
         * @param param 录像参数
         */
        public static void startRecord(ParamRecord param) {
            PwNativeApi.nStartRecord(param);
        }

        /**
         * 开启录像
         *
         * @param deviceId 设备id
         * @param videoIdx 视频通道
         * @param filePath 文件路径
         */
        public static void startRecord(int deviceId, int videoIdx, String filePath) {
            PwNativeApi.nStartRecord(new ParamRecord(deviceId, videoIdx, filePath));
        }

        /**
         * 停止录像
         *
         * @param deviceId 设备id
         */
        public static int stopRecord(int deviceId) {
            // Channel 0 is always stopped and a device with a second lens also stops channel 1;
            // only channel 0's result is returned.
            int result = PwNativeApi.nStopRecord(new ParamRecord(deviceId, 0));
            PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
            if (device != null && device.hasSecondLens()) {
                PwNativeApi.nStopRecord(new ParamRecord(deviceId, 1));
            }
            return result;
        }

        /**
         * 拍照
         *
         * @param deviceId 设备id
         * @param videoIdx 视频通道
         * @param filePath 文件路径
         * @param disableHd 如果为false，根据设备的类型判断，true则不进行判断
         * @return
         */
        public static boolean capture(int deviceId, int videoIdx, String filePath, boolean disableHd) {
            // High-quality capture is requested only when disableHd is false and the cached device
            // reports HD level 1 or 2; an unknown device or a null level gives a normal capture.
            boolean readHQ = false;

                PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
                if(null != device) {
                    Integer hdLevel = device.getSupportHDLevel();
                    if (!disableHd && ObjectUtil.isNotNull(hdLevel)) {
                        if (hdLevel == 1 || hdLevel == 2) {
                            readHQ = true;
                        }
                    }
                }

            ParamRecord param = new ParamRecord(deviceId, videoIdx, filePath, readHQ);
            return PwNativeApi.nCapture(param);
        }

        public static boolean noNetCapture(int deviceId, int videoIdx, String filePath ,int hdLevel, boolean disableHd) {
            // Same rule as capture with the HD level supplied by the caller instead of the cached
            // device.
            boolean readHQ = false;
            if (!disableHd && ObjectUtil.isNotNull(hdLevel)) {
                if (hdLevel == 1 || hdLevel == 2) {
                    readHQ = true;
                }
            }
            ParamRecord param = new ParamRecord(deviceId, videoIdx, filePath , readHQ);
            return PwNativeApi.nCapture(param);
        }

        /**
         * 设置语音
         *
         * @param deviceId      设备id
         * @param bAudioneedbol 是否启用
         */
        public static void setAudioEnable(int deviceId, boolean bAudioneedbol) {
            LogWriter.debug("PwSdk:setAudioEnable() called with: deviceId = [" + deviceId + "], isAudioEnable = [" + bAudioneedbol + "]");
            ParamStreamSetup param = new ParamStreamSetup(deviceId);
            param.setAudioEnable(bAudioneedbol);
            PwNativeApi.nSetAudioEnable(param);
        }

        /**
         * 触屏交互
         *
         * @param deviceId 设备id
         * @param vid      视频通道
         * @param op       操作方式
         * @return
         */
        public static boolean touchEventPattern(int deviceId, int vid, int[] xs, int[] ys, int[] ps, int[] qs, int op) {
            ParamTouchEvent param = new ParamTouchEvent(deviceId, vid, xs, ys, ps, qs, op);
            return PwNativeApi.nTouchEventPattern(param);
        }

        /**
         * 设置流旋转角度
         *
         * @param deviceId 设备id
         * @param rotation 旋转角度
         */
        public static void setStreamRotation(int deviceId, int rotation) {
            // Sent through the generic command channel as setStreamRotation with the rotation as
            // its only integer.
            ParamDeviceInt param = new ParamDeviceInt();
            param.setCmd("setStreamRotation");
            param.setDeviceId(deviceId);
            param.setParamInt0(rotation);
            PwNativeApi.nCmdSystemVoid(param);
        }
    }

    public static class PwModuleBind {

        /**
         * Init Bind Module Sub module
         *
         * @param param bindType
         */
        public static void initBind(int param) {
            PwNativeApi.nXmBindInit(param);
        }

        public static void initSearch(int param) {
            PwNativeApi.nXmSearchInit(param);
        }

        /**
         * Bind Device.
         *
         * @param bindCb Device Bind Callback.
         */
        public static void startBind(PwSdkCb.PwBindCb bindCb) {
            // cbPwBind is set before starting because bind events 200, 201, 202, 203 and 5000 and
            // bind errors are delivered to it; it stays set after stopBind.
            pwSdkCb.cbPwBind = bindCb;
            PwNativeApi.nXmBindStart();
        }

        public static void stopBind() {
            PwNativeApi.nXmBindStop();
        }

        public static void releaseBind() {
            PwNativeApi.nXmBindRelease();
        }


        /**
         * some settings for Bind and device.
         *
         * @param param bind param.
         */
        public static void setBindData(ParamBind param) {
            AppClient appClient = AppClient.getInstance(sAppContext);
            // Server code is filled only when the caller left it empty and mgrIp only when it is
            // 0; user id and partner key are always overwritten from AppClient.
            if (TextUtils.isEmpty(param.serverCode)) {
                param.serverCode = appClient.getConnectedServerCode();
            }
            param.userId = appClient.getUserId();
            if (param.mgrIp == 0)
                param.mgrIp = appClient.getMgrIp();
            param.partnerKey = appClient.getPartnerKey();
            AppLog.info("setBindData: param: " + ClassUtil.readClassAttr(param));
            PwNativeApi.nXmBindSetData(param);
        }

        public static void setApBindData(ParamBind param) {
            AppClient appClient = AppClient.getInstance(sAppContext);
            // Unlike setBindData, mgrIp is always replaced and the user names are added, and the
            // data goes to nSetBindData rather than nXmBindSetData.
            if (TextUtils.isEmpty(param.serverCode)) {
                param.serverCode = appClient.getConnectedServerCode();
            }
            param.userId = appClient.getUserId();
            param.mgrIp = appClient.getMgrIp();
            param.partnerKey = appClient.getPartnerKey();
            param.userSvrName = appClient.getUserServerName();
            param.userName = appClient.getUserName();
            PwNativeApi.nSetBindData(param);
        }

        /**
         * Get Voice Bind Data.
         *
         * @return voicebind Data.
         */
        public static PwModVoiceBindData getVoiceBindData() {
            AppClient appClient = AppClient.getInstance(sAppContext);
            // Voice bind data carries only the manager IP and user id of the current session.
            return new PwModVoiceBindData(appClient.getMgrIp(), appClient.getUserId());
        }

        /**
         * 解析绑定二维码
         *
         * @param bindQrCode 二维码
         */
        public static PwModQrInfo getBindQrInfo(String bindQrCode) {
            PwModQrInfo pwModQrInfo = PwNativeApi.nGetBindQrInfo(bindQrCode);
            return pwModQrInfo;
        }

        public static void setSearchData(ParamSearch paramSearch) {
            PwNativeApi.nXmSearchSetData(paramSearch);
        }

        public static void startSearch() {
            PwNativeApi.nXmSearchStart();
        }

        public static void stopSearch() {
            PwNativeApi.nXmSearchStop();
        }

        public static void releaseSearch() {
            PwNativeApi.nXmSearchRelease();
        }

        public static void setSearchCallback(OnLanSearchResult cb) {
            LogWriter.debug("[BIND]:setSearchCallback() called " + (cb == null ? "null" : cb.getClass()));
            PwNativeApi.nSetLanSearchCallback(cb);
        }

        /**
         * @param deviceId 设备id
         * @param mode     模式
         * @return
         */
        public static boolean getIpcBindLog(int deviceId, int mode) {
            return PwNativeApi.nXmGetIpcBindLog(deviceId, mode);
        }

        /**
         * 根据mac查找已绑定设备的ID
         *
         * @param macName mac名称
         */
        @Deprecated
        public static int checkMacBindState(String macName) {

            // Returns 0 when rights cannot be read or show no camera; otherwise runs the full
            // getDeviceList fetch and returns the id of the first device whose MAC equals macName
            // exactly, else 0.
            ResponseObject ro = netGetUserRightAbs();
            if (!ro.isSuc()) {
                return 0;
            }
            PwSdkUserRightAbs right = (PwSdkUserRightAbs) ro.getResponseObject0();

            if (!right.hasIpcDevice()) {
                return 0;
            }
            List<PwDevice> devicesIpcs = PwModuleDevice.getDeviceList();
            if (devicesIpcs != null && !devicesIpcs.isEmpty()) {
                for (PwDevice deviceIpc : devicesIpcs) {
                    if (TextUtils.equals(macName, deviceIpc.getMac())) {
                        return deviceIpc.getDeviceId();
                    }
                }
            }
            return 0;
        }

        public static String analysis4GUuid(String qrStr) {
            return PwNativeApi.nAnalysis4GUuid(qrStr);
        }

        public static String get4gCameraScretKey(String uuid) {
            return PwNativeApi.nGet4gCameraScretKey(uuid);
        }

        /**
         * 查询用户权限
         *
         * @return
         */
        public static ResponseObject netGetUserRightAbs() {
            return PwNativeApi.nNetGetUserRightAbs();
        }

        /**
         * 注册设备
         */
        public static int requestBindDevice() {
            return PwNativeApi.nRequestBindDevice();
        }

        public static void stopBindDevice() {
            PwNativeApi.nStopBindDevice();
        }
    }

    public static class PwModuleDevice {

        public static List<PwDevice> getDeviceList() {
            // Fetches owned (type 0) then shared (type 1) devices page by page, loads each
            // device's details and stores them in the data source. Returns null without a
            // connected server code, or when for either type the devices loaded differ from the
            // total on the last page read, so a partial list is never returned.
            LogWriter.info("getDeviceList begin=====================");
            AppClient appClient = AppClient.getInstance(sAppContext);
            final String serverCode = appClient.getConnectedServerCode();
            if (TextUtils.isEmpty(serverCode)) {
                LogWriter.debug("getDeviceList serverCode is null.");
                return null;
            }

            List<PwDevice> devices = new ArrayList<PwDevice>();

            for (int i = 0; i < 2; i++) {
                // 0 自有设备，1 分享设备
                int type = (i == 0) ? 0 : 1;
                // total stays −1 when the first page request fails; getCount is then 0, so that
                // type also makes the whole call return null.
                int total = -1;
                int count = 0;
                int offset = 0;
                int returnCount = 0;
                Set<Integer> deviceIds = new HashSet<>();
                // Example with 50 per page and total 120: offsets 0, 50 and 100 return 50, 50 and
                // 20, count reaches 120 and the loop ends. Ids go into a set, so a device on two
                // pages is loaded once.
                do {
                    PwDeviceFreshList deviceList = getDeviceList(offset, type);
                    if (ObjectUtil.isNull(deviceList)) {
                        break;
                    }
                    total = deviceList.getTotal();
                    returnCount = deviceList.getSize();
                    if (returnCount <= 0) {
                        break;
                    }
                    for (int deviceId : deviceList.getDeviceList()) {
                        deviceIds.add(deviceId);
                    }
                    count += returnCount;
                    if (count < deviceList.getTotal()) {
                        offset += deviceList.getSize();
                    } else {
                        break;
                    }
                } while (true);


                int getCount = 0;
                if (deviceIds.size() > 0) {
                    for (Integer deviceId : deviceIds) {
                        // The id is added to the data source before its details are fetched, so it
                        // is present even when every detail attempt fails.
                        DeviceManager.getDataSource().addDevice(deviceId);
                        //get device Data by deviceId
                        ParamQueryDeviceByIdReq paramDeviceId = new ParamQueryDeviceByIdReq(deviceId, PwSdkType.getSdkType(), type);
                        ResponseObject result = null;
                        // Up to three attempts per device; a device still failing is left out and
                        // makes getCount fall short of total.
                        for (int j = 0; j < 3; j++) {
                            result = getDeviceMsgById(paramDeviceId);
                            if (result.isSuc())
                                break;
                        }
                        if (result.isSuc()) {
                            PwDeviceDataV5 pwDeviceDataV5 = (PwDeviceDataV5) result.getResponseObject0();
                            PwDevice deviceIpc = DeviceDataUtil.convertFromDeviceData(pwDeviceDataV5, type, serverCode);
                            DeviceManager.getDataSource().setSdkDevice(deviceIpc.getDeviceId(), pwDeviceDataV5, deviceIpc);
                            devices.add(deviceIpc);
                            getCount++;
                        }
                    }
                }
                if (total != getCount) {
                    LogWriter.debugf("getDeviceList failed. type=%d, total=%d, get=%d.", type, total, getCount);
                    return null;
                }
            }
            LogWriter.info("getDeviceList end=====================");
            return devices;
        }

        public static PwDeviceFreshList getDeviceList(int offset, int type) {
            // Requests 50 devices from offset with order key 2 and desc 0 for the logged-in user;
            // up to three attempts, null when all fail.
            AppClient appClient = AppClient.getInstance(getAppContext());
            String userName = appClient.getUserName();
            ParamDeviceFreshListReq param = new ParamDeviceFreshListReq();
            param.setUserName(userName);
            param.setCount(50);
            param.setDeviceType(PwSdkType.getSdkType());
            param.setOffset(offset);
            param.setOrderBy(2);
            param.setDesc(0);
            param.setOwnType(type);
            ResponseObject result = null;
            for (int j = 0; j < 3; j++) {
                result = PwNativeApi.nGetMainDeviceList(param);
                if (result.isSuc())
                    break;
            }
            if (result.isSuc()) {
                PwDeviceFreshList pwData = (PwDeviceFreshList) result.getResponseObject0();
                return pwData;
            } else {
                return null;
            }
        }

        public static ResponseObject getDeviceMsgById(ParamQueryDeviceByIdReq paramQueryDeviceByIdReq) {
            ResponseObject responseObject = null;
            responseObject = PwNativeApi.nGetDeviceMsgById(paramQueryDeviceByIdReq);
            responseObject.isSuc();
            return responseObject;
        }

        /**
         * 获取单个设备简短数据
         *
         * @return ipc device obj if not exist return null
         */
        public static PwDevice getDeviceIpcBrief(int deviceId) {
            PwDevice pwDevice = null;
            // Reads the data source only; no native call is made.
            pwDevice = DeviceManager.getDataSource().getDevice(deviceId);
            return pwDevice;
        }

        public static boolean deleteDevice(int deviceId) {
            // Own devices (owner type 0) are deleted by MAC; shared ones (1) remove the current
            // user's share; any other owner type returns false. On success the device leaves the
            // local data source and event 503 reaches refresh subscribers.
            boolean suc = false;
            PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
            if (device == null) {
                LogWriter.debug("deleteDevice(" + deviceId + "). device is null.");
                return false;
            }

            int ownertype = device.getOwnerType();
            if (ownertype == 0) {
                String code = device.getMac();
                if (code == null) {
                    LogWriter.debug("deleteDevice(" + deviceId + "). mac is null");
                    return false;
                }
                suc = PwNativeApi.nDeleteDevice(code);
            } else if (ownertype == 1) {
                AppClient appClient = AppClient.getInstance(sAppContext);
                int userId = appClient.getUserId();
                suc = PwNativeApi.nDeleteShareDevice(deviceId, userId);
            }
            if (suc) {
                LocalDeviceDataSource.getInstance().removeDevice(deviceId);
                PwSdk.getCbNative().onEvent(204);
                PwSdk.getCbNative().onEvent(503);
            }
            return suc;
        }

        public static void updateDeviceNetType(int mIpcDeviceId) {
            // Only when connected to server code sh, case ignored: firmware params are read and
            // the net type parsed from value1 is stored. A failure or other payload leaves the net
            // type unset, so the online handler tries again at the next online event.
            LogWriter.debugf("updateDeviceNetType===%d", DeviceManager.getDataSource().getNetType(mIpcDeviceId));
            AppClient appClient = AppClient.getInstance(sAppContext);
            if (ObjectUtil.isNotNull(appClient) && "sh".equalsIgnoreCase(appClient.getConnectedServerCode())) {
                ResponseObject responseObject = getFwParams(mIpcDeviceId);
                if (!responseObject.isSuc()) {
                    return;
                }
                Object response0 = responseObject.getResponseObject0();
                if (!(response0 instanceof PwFwParams)) {
                    return;
                }
                PwFwParams item = (PwFwParams) response0;
                final int netType = AppClient.getInstance(sAppContext).parseNetType(item.getValue1());
                DeviceManager.getDataSource().setNetType(mIpcDeviceId, netType);
            }
        }

        public static int addShareAccount(int deviceId, ParamShareDevice param) {
            // Returns 2 without a native call when param is null; both user names are normalised,
            // and partner key and the owner's stored password are filled from AppClient.
            int errCode = 2;
            if (param == null) {
                return errCode;
            }
            AppClient appClient = AppClient.getInstance(sAppContext);

            param.setShareUserName(AppTypeUtils.toPlatformUsername(param.getShareUserName()));
            param.setPartnerKey(appClient.getPartnerKey());
            param.setUserServerName(AppTypeUtils.toPlatformUsername(appClient.getUserServerName()));
            param.setOwnerPass(appClient.getAccountClient().getPasswd());
            errCode = PwNativeApi.nAddShareAccount(deviceId, param);
            return errCode;
        }

        public static List<PwModShareDeviceInfo> getShareDeviceList(int deviceId) {
            return PwNativeApi.nGetShareDeviceList(deviceId);
        }

        public static boolean removeSharee(int deviceId, int userId) {
            return PwNativeApi.nRemoveShare(deviceId, userId);
        }

        /**
         * @param deviceId 设备id
         * @param mode     模式
         */
        public static boolean lensDirect(int deviceId, String mode) {
            return PwNativeApi.nLensDirect(deviceId, mode);
        }

        /**
         * 自定义镜头坐标
         *
         * @param deviceId 设备id
         * @param cx       镜头偏移x
         * @param cy       镜头偏移y
         */
        public static boolean ptzCustomLensLocation(int deviceId, int cx, int cy) {
            LogWriter.debug("PwSdk:ptzCustomLensLocation() called with: deviceId = [" + deviceId + "], x = [" + cx + "], y = [" + cy + "]");
            // Offsets are wrapped in a point and passed to native unchanged.
            PwModGPoint gPoint = new PwModGPoint(cx, cy);
            return PwNativeApi.nPtzCustomLensLocation(deviceId, gPoint);
        }

        /**
         * 将镜头移动到指定位置
         *
         * @param deviceId 设备ID
         * @param gPoint   位置信息
         * @return
         */
        public static boolean ptzGoto(int deviceId, PwModGPoint gPoint) {
            return PwNativeApi.nPtzGoto(deviceId, gPoint);
        }

        /**
         * @param deviceId  设备id
         * @param normalize PwModGPoint 坐标点
         * @return
         */
        public static boolean ptzMove(int deviceId, PwModGPoint normalize) {
            boolean result = PwNativeApi.nPtzMove(deviceId, normalize);
            return result;
        }

        /**
         * @param deviceId       设备id
         * @param srcPoint       点
         * @param rectangleWidth 区域
         */
        public static boolean lensLinkagePtzMove(int deviceId, PwModGPoint srcPoint, PwModGPoint rectangleWidth) {
            LogWriter.info("PwSdk:lensLinkagePtzMove() called with: deviceId = [" + deviceId + "], point = [" + srcPoint + "], rect = [" + rectangleWidth + "]");
            // Both points are required; a null one returns false before any native call.
            if (srcPoint == null || rectangleWidth == null) {
                LogWriter.debug("PwSdk:lensLinkagePtzMove fail. point:" + srcPoint + ", rect:" + rectangleWidth);
                return false;
            }
            boolean flag = PwNativeApi.nPtzMovePixel(deviceId, srcPoint, rectangleWidth);
            LogWriter.info("PwSdk:lensLinkagePtzMove() returned: " + flag);
            return flag;
        }

        /**
         * @param deviceId 设备ID
         * @return
         */
        public static boolean ptzReset(int deviceId) {
            return PwNativeApi.nPtzReset(deviceId);
        }

        /**
         * 停止镜头转动
         *
         * @param deviceId 设备id
         */
        public static boolean ptzStop(int deviceId) {
            return PwNativeApi.nPtzStop(deviceId);
        }

        /**
         * 镜头校正
         *
         * @param deviceId 设备ID
         */
        public static boolean netResetPtz(int deviceId) {
            boolean resp = PwNativeApi.nNetResetPtz(deviceId);
            return resp;
        }

        /**
         * 镜头校准的结果
         *
         * @param deviceId 设备ID
         */
        public static ResponseObject netQueryResetPtzResult(int deviceId) {
            return PwNativeApi.nNetQueryResetPtzResult(deviceId);
        }

        public static boolean onLineStatus(int deviceId) {
            return PwNativeApi.nOnLineState(deviceId);
        }


        public static boolean getTalkState(int deviceId) {
            return PwNativeApi.nGetTalkState(deviceId);
        }

        /**
         * 发送talkData
         * @param deviceId
         * @return
         */
        public static boolean sendTalkData(int deviceId, byte[] data) {
            // data is copied into a newly allocated direct ByteBuffer of exactly data.length bytes
            // and sent through the generic command channel as sendTalkData; null data throws.
            ParamDeviceObj param = new ParamDeviceObj();
            param.setCmd("sendTalkData");
            param.setDeviceId(deviceId);
            // 直接内存
            ByteBuffer paramObj0 = ByteBuffer.allocateDirect(data.length);
            paramObj0.put(data);
            param.setParamObj0(paramObj0);
            return PwNativeApi.nCmdSystemBoolean(param);
        }

        /**
         * 开始对讲
         * @param deviceId
         * @return
         */
        public static boolean startTalk(int deviceId) {
            // Talk start and stop use the generic command channel with the command names startTalk
            // and stopTalk.
            ParamDeviceBase param = new ParamDeviceBase();
            param.setCmd("startTalk");
            param.setDeviceId(deviceId);
            return PwNativeApi.nCmdSystemBoolean(param);
        }

        /**
         * 关闭对讲
         * @param deviceId
         * @return
         */
        public static boolean stopTalk(int deviceId) {
            ParamDeviceBase param = new ParamDeviceBase();
            param.setCmd("stopTalk");
            param.setDeviceId(deviceId);
            return PwNativeApi.nCmdSystemBoolean(param);
        }


        public static PwDeviceFuncFeatures getFuncFeatures(int deviceId) {
            // Always caches something: the parsed features on SUCCESS (1), otherwise an empty
            // PwDeviceFuncFeatures. On anything but SUCCESS the caller gets a new empty object,
            // not the instance that was cached.
            ResponseObject ro = PwNativeApi.nGetFuncFeatures(deviceId);
            if (ro.getResCode() == ResultCode.FAILED.getCode()) {
                CacheManager.setPwDeviceFuncFeatures(deviceId, new PwDeviceFuncFeatures());
            } else {
                if (ro.getResCode() == ResultCode.SUCCESS.getCode()) {
                    PwDeviceFuncFeatures funcFeatures = (PwDeviceFuncFeatures) ro.getResponseObject0();
                    CacheManager.setPwDeviceFuncFeatures(deviceId, funcFeatures);
                    return funcFeatures;
                }
                CacheManager.setPwDeviceFuncFeatures(deviceId, new PwDeviceFuncFeatures());
            }
            return new PwDeviceFuncFeatures();
        }

        public static PwModDevWifiInfo getDeviceWifiInfo(int deviceId) {
            // Retries once when the first attempt fails with error 15000. On success the info goes
            // to both the data source and CacheManager; a failure returns null and leaves both
            // untouched.
            ResponseObject ro = PwNativeApi.nGetDeviceWifiInfo(deviceId);
            if(!ro.isSuc() && ro.getError()==15000L){
                ro = PwNativeApi.nGetDeviceWifiInfo(deviceId);
            }
            PwModDevWifiInfo devWifiInfo = null;
            if (ro.isSuc()) {
                devWifiInfo = (PwModDevWifiInfo) ro.getResponseObject0();
                DeviceManager.getDataSource().setDeviceWifiInfo(deviceId, devWifiInfo);
                CacheManager.setDeviceWifiInfo(deviceId, devWifiInfo);
            }
            return devWifiInfo;
        }

        public static PwModDevWifiInfo getDeviceWifiInfoFromCache(int deviceId) {
            // Prefers CacheManager, fetches on a miss, and always writes the result to the data
            // source, null included when the fetch fails.
            PwModDevWifiInfo wifiInfo = CacheManager.getDeviceWifiInfo(deviceId);
            if (wifiInfo == null) {
                wifiInfo = getDeviceWifiInfo(deviceId);
            }
            DeviceManager.getDataSource().setDeviceWifiInfo(deviceId, wifiInfo);
            return wifiInfo;
        }

        /**
         * 参数枚举 获取参数
         *
         * @param deviceId
         * @return
         */
        public static ResponseObject getFwParams(int deviceId) {
            return PwNativeApi.nGetFwParams(deviceId, 1);
        }

        /**
         * 更新设备的时区信息
         *
         * @param deviceId 所要更新是时区信息的设备id
         * @param param    要更新的时区信息
         */
        public static boolean setTimeZoneNo(int deviceId, int param) {
            // After native accepts the number the cached zone is updated: a number known to
            // PwModTimeZone.getTimeZone maps to its zone, an unknown number above 5000 is read as
            // 10000 plus an offset in seconds (13600 → +3600 s, 9000 → −1000 s), and an unknown
            // number of 5000 or less caches null.
            boolean ret = PwNativeApi.nSetTimeZoneNo(deviceId, param);
            if (ret) {
                PwModTimeZone timeZone = PwModTimeZone.getTimeZone(param);
                if (timeZone == null && param > 5000) {
                    timeZone = new PwModTimeZone();
                    timeZone.setmTimeOffsetSec(param - 10000);
                }
                DeviceManager.getDataSource().setTimeZone(deviceId, timeZone);
            }
            return ret;
        }

        /**
         * 获取设备时区信息
         *
         * @param deviceId 设备id
         */
        public static PwModTimeZone getTimeZone(int deviceId) {
            // Served from the data source when cached. On a miss, a known device that is offline
            // is not queried and null is returned; online or unknown devices are queried and the
            // result cached with the same number rule as setTimeZoneNo.
            PwSdk.timeZoneLock.lock();
            PwModTimeZone timeZone = DeviceManager.getDataSource().getTimeZone(deviceId);
            if (ObjectUtil.isNull(timeZone)) {
                PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
                if (ObjectUtil.isNotNull(device) && !device.isOnline()) {
                    LogWriter.info("getTimeZone() cancel called with: deviceId = [" + deviceId + "],device is not online  ");
                } else {
                    int result = PwNativeApi.nGetTimeZone(deviceId);
                    LogWriter.info("getTimeZone() called with: deviceId = [" + deviceId + "], result = " + result);
                    timeZone = PwModTimeZone.getTimeZone(result);
                    if (timeZone == null && result > 5000) {
                        timeZone = new PwModTimeZone();
                        timeZone.setmTimeOffsetSec(result - 10000);
                    }
                    DeviceManager.getDataSource().setTimeZone(deviceId, timeZone);
                }
            } else {
                LogWriter.info("getTimeZone() from cache with: deviceId = [" + deviceId + "], timeZone = " + timeZone);
            }
            PwSdk.timeZoneLock.unlock();
            return timeZone;
        }

        /**
         * 设置图传码率和分辨率的接口
         *
         * @param deviceId 设备ID
         * @param rate     图传码率
         * @return
         */
        public static boolean setVideoBitRate(int deviceId, PwModVideoBitRate rate) {
            return PwNativeApi.nSetVideoBitRate(deviceId, AppClient.getInstance(sAppContext).getUserId(), rate);
        }

        /**
         * 获取图传码率和分辨率的接口
         *
         * @param deviceId 设备ID
         * @return PwModVideoBitRate
         */
        public static PwModVideoBitRate getVideoBitRate(int deviceId) {
            PwModTimeZone timeZone = DeviceManager.getDataSource().getTimeZone(deviceId);
            // End time goes from epoch seconds to the device's wall clock: the offset is the
            // cached zone in seconds × 1000, or the phone's raw offset when none is cached, and
            // the shifted instant is read with a GMT calendar. Example: end 0 with a +3600 s zone
            // reads as 01:00:00. Month is stored 1-based.
            PwModVideoBitRate videoBitRate = PwNativeApi.nGetVideoBitRate(deviceId);
            //将0时区转换为带时区的时间,时区时间为毫秒
            long timeZoneOff = 0;
            if (timeZone == null) {
                // 使用当前手机的时区信息
                timeZoneOff = Calendar.getInstance().getTimeZone().getRawOffset();
            } else {
                timeZoneOff = timeZone.getmTimeOffsetSec() * 1000;
            }
            Calendar calendarTmp = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
            Date date = new Date(videoBitRate.getEndTimeStamp() * 1000L + timeZoneOff);
            calendarTmp.setTime(date);
            int year = calendarTmp.get(Calendar.YEAR);
            int month = calendarTmp.get(Calendar.MONTH) + 1;
            int day = calendarTmp.get(Calendar.DAY_OF_MONTH);
            int hour = calendarTmp.get(Calendar.HOUR_OF_DAY);
            int minute = calendarTmp.get(Calendar.MINUTE);
            int second = calendarTmp.get(Calendar.SECOND);
            int dayOfWeek = calendarTmp.get(Calendar.DAY_OF_WEEK);
            int dayOfYear = calendarTmp.get(Calendar.DAY_OF_YEAR);
            PwModPwTime mOffTime = new PwModPwTime(year, month, day, hour, minute, second, dayOfWeek, dayOfYear);
            videoBitRate.setmEndTime(mOffTime);
            return videoBitRate;
        }

        /**
         * 重命名设备
         *
         * @param deviceId 设备id
         * @return 成功返回0，失败返回1
         */
        public static int rename(int deviceId, String deviceName) {
            boolean ret = PwNativeApi.nRename(new ParamRename(deviceId, deviceName));
            return ret ? 0 : 1;
        }


        /**
         * 清除已获取的新固件版本信息
         *
         * @param deviceId 设备id
         */
        public static boolean clearUpdate(int deviceId) {
            // Only clears the locally stored new-firmware version, so startupdate refuses until
            // event 15 stores one again; always true.
            LogWriter.debugf("[PwSdk]clearUpdate:%d", deviceId);
            DeviceManager.getDataSource().removeNewFirmwareVersion(deviceId);
            return true;
        }

        /**
         * 设备固件升级
         *
         * @param deviceId 设备id
         */
        public static boolean startupdate(int deviceId) {
            LogWriter.debugf("[PwSdk]startupdate:%d", deviceId);
            // Uses the version stored by event 15; with none stored it returns false without
            // contacting the device.
            String newFwVersion = getFirmwareInfo(deviceId);
            if (TextUtils.isEmpty(newFwVersion)) {
                LogWriter.debugf("[PwSdk]startupdate :%d failed. newFwVersion is %s", deviceId, newFwVersion);
                return false;
            }
            boolean ret = PwNativeApi.nStartUpdate(deviceId, newFwVersion);
            return ret;
        }

        /**
         * 取消升级
         *
         * @param deviceId 设备id
         */
        public static boolean stopUpdate(int deviceId) {
            boolean ret = PwNativeApi.nStopUpdate(deviceId);
            return ret;
        }

        /**
         * 获取新版固件版本
         *
         * @param mIpcDeviceId
         */
        public static String getFirmwareInfo(int mIpcDeviceId) {
            return DeviceManager.getDataSource().getNewFirmwareVersion(mIpcDeviceId);
        }

        /**
         * 获取当前固件版本信息
         *
         * @param deviceId 设备id
         */

        public static String getFirmwareVersion(int deviceId) {
            // Reads cached wifi info only. When the version contains _V, everything from the first
            // _V on is kept and the character 2 appended, so ABC_V3.1.0 becomes _V3.1.02.
            // Otherwise, or with nothing cached, null.
            PwModDevWifiInfo devWifiInfo = DeviceManager.getDataSource().getDeviceWifiInfo(deviceId);
            String version = null;
            if (devWifiInfo != null) {
                version = devWifiInfo.getmVersion();
                if (version != null && version.contains("_V")) {
                    version = version.substring(version.indexOf("_V"));
                    version = version + "2";
                    return version;
                }
            }
            return null;
        }

        //------------------------------------PTZ----------------------------------------------------------------

        /**
         * 镜头方向调整
         *
         * @param mDevId    设备ID
         * @param direction 方向：0-upward，1-downward，2-forward，4-fowd_upside_down
         */
        public static boolean setVisualAngleType(int mDevId, int direction) {
            // Only owners of a cached device may set it. Fixed cameras map direction to rotation:
            // 2 → 0°, 1 → 90°, 4 → 180°, 0 → 270°. Pan or tilt cameras accept only 4 → 90° and 2 →
            // 270°; any other direction, including values outside the switch, returns false.
            // getVisualAngleType maps these back.
            boolean nTels = false;
            String visualType = "";
            switch (direction) {
                case 2:
                    visualType = "forward";
                    break;
                case 4:
                    visualType = "fowd_upside_down";
                    break;
                case 0:
                    visualType = "upward";
                    break;
                case 1:
                    visualType = "downward";
                    break;
            }
            PwDevice pwDevice = DeviceManager.getDataSource().getDevice(mDevId);
            if (pwDevice == null)
                return false;
            if (!pwDevice.isOwner())
                return false;

            int mAngle = 0;
            if (!pwDevice.isPan() && !pwDevice.isTilt()) {
                if (TextUtils.equals(visualType, "fowd_upside_down")) {
                    mAngle = 180;
                } else if (TextUtils.equals(visualType, "downward")) {
                    mAngle = 90;
                } else if (TextUtils.equals(visualType, "forward")) {
                    mAngle = 0;
                } else if (TextUtils.equals(visualType, "upward")) {
                    mAngle = 270;
                } else {
                    return false;
                }

            } else {
                if (TextUtils.equals(visualType, "fowd_upside_down")) {
                    mAngle = 90;
                } else if (TextUtils.equals(visualType, "forward")) {
                    mAngle = 270;
                } else {
                    return false;
                }
            }
            ParamDeviceInt param = new ParamDeviceInt(mDevId, mAngle, 2);
            if (!PwNativeApi.nSetVisualAngleType(param)) {
                nTels = false;
            } else
                nTels = true;
            return nTels;
        }

        public static boolean setNoNetVisualAngleType(int mDevId, boolean boolState1, boolean boolState2, int mCorrveType) {
            // Same mapping without the cached-device and owner checks; the caller passes the pan
            // and tilt flags as boolState1 and boolState2.
            boolean nTels = false;
            String visualType = "";
            switch (mCorrveType) {
                case 2:
                    visualType = "forward";
                    break;
                case 4:
                    visualType = "fowd_upside_down";
                    break;
                case 0:
                    visualType = "upward";
                    break;
                case 1:
                    visualType = "downward";
                    break;
            }

            int mAngle = 0;
            if (!boolState1 && !boolState2) {
                if (TextUtils.equals(visualType, "fowd_upside_down")) {
                    mAngle = 180;
                } else if (TextUtils.equals(visualType, "downward")) {
                    mAngle = 90;
                } else if (TextUtils.equals(visualType, "forward")) {
                    mAngle = 0;
                } else if (TextUtils.equals(visualType, "upward")) {
                    mAngle = 270;
                } else {
                    return false;
                }
            } else {
                if (TextUtils.equals(visualType, "fowd_upside_down")) {
                    mAngle = 90;
                } else if (TextUtils.equals(visualType, "forward")) {
                    mAngle = 270;
                } else {
                    return false;
                }
            }

            ParamDeviceInt param = new ParamDeviceInt(mDevId, mAngle, 2);
            if (!PwNativeApi.nSetVisualAngleType(param)) {
                nTels = false;
            } else
                nTels = true;
            return nTels;
        }

        /**
         * 获取镜头方向
         *
         * @param mDevId 设备ID
         * @return ResponseInt 方向类型
         */
        public static ResponseInt getVisualAngleType(int mDevId) {
            // Normalises the native angle into 0–359 (−90 becomes 270) and maps it back to a
            // direction within ±5°. Fixed cameras: near 90 → 1, near 180 → 4, 0–4 → 2, near 270 →
            // 0; pan or tilt cameras: near 90 → 4. Angles outside every band keep direction 2. A
            // native −1 or an uncached device gives direction 0 with success false.
            ParamDeviceBase base = new ParamDeviceBase(mDevId, 2);
            int mAngle = PwNativeApi.nGetVisualAngleType(base);
            int auX = 2;
            boolean boolSuc = true;
            LogWriter.debug(String.format(Locale.getDefault(), "getVisualAngleType result = %d", mAngle));
            if (mAngle != -1) {
                mAngle = mAngle % 360;
                if (mAngle < 0) {
                    mAngle = 360 + mAngle;
                }
                PwDevice pwDevice = DeviceManager.getDataSource().getDevice(mDevId);
                if (pwDevice != null) {
                    if (pwDevice.isPan() || pwDevice.isTilt()) {
                        if (mAngle > 85 && mAngle < 95) {
                            auX = 4;
                        }
                    } else {
                        if (mAngle > 85 && mAngle < 95) {
                            auX = 1;
                        } else if (mAngle > 175 && mAngle < 185) {
                            auX = 4;
                        } else if (Math.abs(mAngle) < 5) {
                            auX = 2;
                        } else if (mAngle > 265 && mAngle < 275) {
                            auX = 0;
                        }
                    }
                } else {
                    auX = 0;
                    boolSuc = false;
                }
            } else {
                auX = 0;
                boolSuc = false;
            }
            ResponseInt responseInt = new ResponseInt();
            responseInt.setSuc(boolSuc);
            responseInt.setResponseInt0(auX);
            return responseInt;
        }

        //-----------------------------------语言----------------------------

        /**
         * 获取语言命令
         *
         * @param deviceId 设备id
         * @return PwModLanguage
         */
        public static PwModLanguage getLanguage(int deviceId) {
            PwModLanguage language = null;
            // Wraps the raw native language number without checking it.
            int result = PwNativeApi.nGetLanguage(deviceId);
            language = new PwModLanguage(result);
            return language;
        }

        /**
         * 设置语言
         *
         * @param deviceId
         * @param pwModLanguage PwModLanguage
         * @return boolean
         */
        public static boolean setLanguage(int deviceId, PwModLanguage pwModLanguage) {
            boolean result = PwNativeApi.nSetLanguage(deviceId, pwModLanguage.getmLanguage());
            return result;

        }

        //---------------------------------定时任务------------------------------

        /**
         * 定时的命令获取
         *
         * @param deviceId
         */
        public static PwModScheduleList getScheduleList(int deviceId) {

            return PwNativeApi.nGetScheduleList(deviceId, AppClient.getInstance(sAppContext).getUserId());
        }

        /**
         * 定时的命令设置
         *
         * @param deviceId
         * @param scheduleList
         */
        public static boolean setScheduleList(PwSdkCb.PwServiceResponeCb cb, int deviceId, PwModScheduleList scheduleList) {
            // cb replaces the callback that receives native error 402 and stays registered
            // afterwards.
            pwSdkCb.pwServiceResponeCb = cb;
            return PwNativeApi.nSetScheduleList(deviceId, AppClient.getInstance(sAppContext).getUserId(), scheduleList);
        }

        //------------------------------------NET----------------------------------------------------------------
        public static int getOnvifState(int mDevId) {
            return PwNativeApi.nGetOnvifState(mDevId);
        }

        public static boolean setOnvifState(int mDevId, boolean mNetState) {
            return PwNativeApi.nSetOnvifState(mDevId, mNetState);
        }

        //------------------------------------end----------------------------------------------------------------
        public static boolean sendDeviceAlarm(int deviceId) {
            // Sends an empty brief with the current user id.
            return sendDeviceAlarm(deviceId, "");
        }

        public static boolean sendDeviceAlarm(int deviceId, String brief) {
            AppClient appClient = AppClient.getInstance(sAppContext);
            int userId = appClient.getUserId();
            return PwNativeApi.nSendDeviceAlarm(deviceId, userId, brief);
        }

        public static boolean sendNoNetDeviceAlarm(int deviceId) {
            // The no-network form sends user id 0 and an empty brief.
            return PwNativeApi.nSendDeviceAlarm(deviceId, 0, "");
        }

        public static boolean sendNoticeOfUploadIpcLog(int deviceId) {
            return PwNativeApi.nSendNoticeOfUploadIpcLog(deviceId);
        }


//---------------------------------灯光部分---------------------------------------------------------

        /**
         * 设置灯光模式
         *
         * @param deviceId 设备id
         * @param lightW   PwModLedState
         * @return boolean
         */
        public static boolean setLedState(int deviceId, PwModLedState lightW) {
            AppClient appClient = AppClient.getInstance(sAppContext);
            // Brightness and times are converted into the four-slot value array of ParamLedControl
            // before sending.
            int uid = appClient.getUserId();
            ParamLedControl param = new ParamLedControl(deviceId, uid, lightW.getmMode());
            int[] values = param.getValue();
            if (lightW.getmBright() == 0) {
                values[0] = 0;
            } else {
                // A non-zero brightness b becomes 30 + b × 7 / 10 in integer arithmetic: 50 → 65,
                // 93 → 95; 0 stays 0.
                values[0] = 30 + lightW.getmBright() * 7 / 10;
            }
            // Anything reaching 95 is raised to 100, so 93 and 100 both end up at full brightness.
            if (values[0] >= 95) {
                values[0] = 100;
            }

            values[1] = lightW.getmLightDuraSec();
            // 开关灯时间限制在有效范围内
            values[2] = Math.max(Math.min(lightW.getmHourStart(), 23), 0) * 3600
                    + Math.max(Math.min(lightW.getmMinStart(), 59), 0) * 60;
            // Each time becomes seconds after midnight with hours clamped to 0–23 and minutes to
            // 0–59, e.g. 25:70 → 23:59 → 86340; values[2] above uses the same formula for the
            // start time.
            values[3] = Math.max(Math.min(lightW.getmHourEnd(), 23), 0) * 3600
                    + Math.max(Math.min(lightW.getmMinEnd(), 59), 0) * 60;

            ParamDeviceObj paramDeviceObj = new ParamDeviceObj(deviceId, param);
            return PwNativeApi.nSetLedState(paramDeviceObj);
        }

        /**
         * 获取灯光模式
         *
         * @param deviceId 设备id
         * @return PwModLedState
         */
        public static PwModLedState getLedState(int deviceId) {
           LogWriter.debug("device = " + deviceId+" getLedState start.");
            // Null when the native read fails; otherwise the payload is cast to PwModLedState.
            ResponseObject light_w = getLightW(deviceId);
            PwModLedState pwModLedState = null;
            if (light_w.isSuc()) {
                pwModLedState = (PwModLedState) light_w.getResponseObject0();
            } else {
                LogWriter.debug("device = " + deviceId+" getLedState failed.");
            }
            return pwModLedState;
        }

        public static ResponseObject getLightW(int deviceId) {
            ParamDeviceBase paramDeviceBase = new ParamDeviceBase(deviceId, 2);
            return (ResponseObject) PwNativeApi.nGetLightW(paramDeviceBase);
        }

        public static boolean setNoNetLedState(int deviceId, PwModLedState lightW) {
            // Same conversion as setLedState, sent with user id 0.
            int userId = 0;
            ParamLedControl param = new ParamLedControl(deviceId, userId, lightW.getmMode());
            int[] values = param.getValue();
            if (lightW.getmBright() == 0) {
                values[0] = 0;
            } else {
                values[0] = 30 + lightW.getmBright() * 7 / 10;
            }
            if (values[0] >= 95) {
                values[0] = 100;
            }

            values[1] = lightW.getmLightDuraSec();
            // 开关灯时间限制在有效范围内
            values[2] = Math.max(Math.min(lightW.getmHourStart(), 23), 0) * 3600
                    + Math.max(Math.min(lightW.getmMinStart(), 59), 0) * 60;
            values[3] = Math.max(Math.min(lightW.getmHourEnd(), 23), 0) * 3600
                    + Math.max(Math.min(lightW.getmMinEnd(), 59), 0) * 60;

            ParamDeviceObj paramDeviceObj = new ParamDeviceObj(deviceId, param);
            return PwNativeApi.nSetLedState(paramDeviceObj);
        }
//---------------------------------end----------------------------------------------------------------------------------

        /**
         * 获取低功耗相机灯光亮度
         *
         * @param deviceId 设备id
         */
        public static ResponseInt getLowPowerLight(int deviceId) {
            ParamDeviceBase paramDeviceBase = new ParamDeviceBase(deviceId, 2);
            return (ResponseInt) PwNativeApi.nGetLowPowerLight(paramDeviceBase);
        }


        public static boolean setLowPowerLight(int deviceId, int light) {
            AppClient appClient = AppClient.getInstance(sAppContext);
            int uid = appClient.getUserId();
            // The light value rides in ParamLedControl's mode slot together with the current user
            // id.
            ParamLedControl control = new ParamLedControl(deviceId, uid, light);
            ParamDeviceObj paramDeviceObj = new ParamDeviceObj(deviceId, control, 2);
            return PwNativeApi.nSetLowPowerLight(paramDeviceObj);
        }

        public static ResponseObject getLowPowerBattery(int deviceId) {
            ParamDeviceBase paramDeviceBase = new ParamDeviceBase(deviceId, 2);
            ResponseObject ro = (ResponseObject) PwNativeApi.nGetLowPowerBattery(paramDeviceBase);
            return ro;
        }


        /**
         * 获取低功耗相机统计数据
         *
         * @param deviceId 设备id
         * @return ResponseObject
         */
        public static ResponseObject getLowPowerDeviceStatistic(int deviceId) {
            ParamDeviceBase paramDeviceBase = new ParamDeviceBase(deviceId, 2);
            return (ResponseObject) PwNativeApi.nGetLowPowerDeviceStatistic(paramDeviceBase);
        }

        /**
         * 设置红外灯的亮度
         *
         * @param devId 设备id
         * @param level 亮度
         */
        public static boolean setInfaredNightLight(int devId, int level) {
            return PwNativeApi.nSetInfaredNightLight(devId, level);
        }

        /**
         * 设置移动跟踪状态
         *
         * @param deviceId     设备id
         * @param setVideoSate 开关
         * @return
         */
        public static boolean setPtzMoveTrack(int deviceId, boolean setVideoSate) {
            // Sends the current user id with the track switch.
            int userId = AppClient.getInstance(sAppContext).getUserId();
            return PwNativeApi.nSetPtzMoveTrack(deviceId, userId, setVideoSate);
        }

        /**
         * 获取移动跟踪状态
         *
         * @param deviceId 设备id
         * @return 开关
         */
        public static boolean getPtzMoveTrack(int deviceId) {
            return PwNativeApi.nGetPtzMoveTrack(deviceId);
        }

        /*格式化tf卡*/
        public static boolean formatTfCard(int deviceId) {
            AppClient appClient = AppClient.getInstance(sAppContext);
            // Sends the current user id; formatNoNetTfCard sends 0 instead.
            final int tfUserID = appClient.getUserId();
            return PwNativeApi.nFormatTfCard(deviceId, tfUserID);
        }

        /*无网格式化TF卡*/
        public static boolean formatNoNetTfCard(int deviceId) {
            return PwNativeApi.nFormatTfCard(deviceId, 0);
        }

        //------------------------------------安全 隐私----------------------------------------------------------------

        public static PwModPtzGuard getPtzGuard(int deviceId) {
            PwModPtzGuard ptzGuard = PwNativeApi.nGetPtzGuard(deviceId);
            return ptzGuard;
        }


        //添加安全模式
        public static boolean addPtzGuard(int deviceId, PwModGuardCFG pwModGuardCFG) {
            // Guard add and delete both send the current user id.
            int userId = AppClient.getInstance(sAppContext).getUserId();
            return PwNativeApi.nAddPtzGuard(deviceId, userId, pwModGuardCFG);
        }

        //删除安全模式
        public static boolean delPtzGuard(int deviceId, String guardKey) {
            int userId = AppClient.getInstance(sAppContext).getUserId();
            return PwNativeApi.nDelPtzGuard(deviceId, userId, guardKey);
        }


        /**
         * 设置tf存储
         *
         * @param deviceId   设备id
         * @param pwModGuard tf录像设置
         */
        public static boolean setTfRecord(int deviceId, PwModTfRecord pwModGuard) {
            int userId = AppClient.getInstance(sAppContext).getUserId();
            return PwNativeApi.nSetTfRecord(deviceId, userId, pwModGuard);
        }

        /**
         * 设置镜头旋转
         *
         * @param deviceId
         * @param angel
         */
        public static boolean setLensRotation(int deviceId, int angel) {
            // Generic command channel with the command name setLensRotaion and the angle.
            ParamLensRotaion paramLensRotaion = new ParamLensRotaion("setLensRotaion", deviceId, angel);
            return PwNativeApi.nCmdSystemBoolean(paramLensRotaion);
        }

        /**
         * 设置夜视模式
         *
         * @param deviceId      设备id
         * @param nightVisionCP 详情见 PwModNightVisionInfo类
         */
        public static boolean setNightVision(int deviceId, PwModNightVisionInfo nightVisionCP) {
            AppClient appClient = AppClient.getInstance(sAppContext);
            // Mode, spotlight, infrared and spotlight level are copied into the control parameter
            // with the current user id.
            int userId = appClient.getUserId();
            ParamNVControl nightVisionControl =
                    new ParamNVControl(deviceId, userId, nightVisionCP.getMode(), nightVisionCP.getSpotLight(),
                            nightVisionCP.getInfraredLight(), nightVisionCP.getSpotlightLevel());
            ParamDeviceObj paramDeviceObj = new ParamDeviceObj(deviceId, nightVisionControl);
            return PwNativeApi.nSetNightVision(deviceId, paramDeviceObj);
        }

        /**
         * 获取夜视模式
         *
         * @param deviceId 设备id
         */
        public static ResponseObject getNightVision(int deviceId) {
            return PwNativeApi.nGetNightVision(deviceId);
        }

        /**
         * 获取夜视模式状态
         *
         * @param deviceId 设备id
         * @return PwModNightVisionInfo 详情见 PwModNightVisionInfo类
         */
        public static PwModNightVisionInfo getNightVisionState(int deviceId) {
            LogWriter.debug("device = " + deviceId+" getNightVisionState start.");
            // Null when the native read fails; otherwise the payload is cast to
            // PwModNightVisionInfo.
            ResponseObject result = getNightVision(deviceId);
            PwModNightVisionInfo pwModNightVisionInfo = null;
            if (result.isSuc()) {
                pwModNightVisionInfo = (PwModNightVisionInfo) result.getResponseObject0();
            } else {
                LogWriter.debug("device = " + deviceId+" getNightVisionState failed.");
            }
            return pwModNightVisionInfo;
        }

        public static ResponseObject getVolumeAndStateLed(int deviceId) {
            ParamDeviceBase paramDeviceBase = new ParamDeviceBase(deviceId, 2);
            return (ResponseObject) PwNativeApi.nGetVolumeAndStateLed(paramDeviceBase);
        }

        /**
         * 设置音量信息，仅设备主人可设置
         *
         * @param setVolumeRvc
         * @return
         */
        public static boolean setVolumeInfo(int deviceId, PwModDevVolInfo setVolumeRvc) {
            LogWriter.debug("PwSdk:setVolumeInfo(" + deviceId + ").");
            // Requires a cached device with owner type 0; shared devices and unknown ids return
            // false. setNoNetVolumeInfo below skips both checks.
            PwDevice pwDevice = DeviceManager.getDataSource().getDevice(deviceId);
            if (pwDevice == null) {
                LogWriter.debug("PwSdk:setVolumeInfo(" + deviceId + ") device is null.");
                return false;
            }
            if (pwDevice.getOwnerType() > 0) {
                LogWriter.debug("PwSdk:setVolumeInfo(" + deviceId + ") not owner.");
                return false;
            }
            ParamDeviceObj param = new ParamDeviceObj(deviceId, setVolumeRvc, 2);
            return PwNativeApi.nSetVolumeAndStateLed(param);
        }

        public static boolean setNoNetVolumeInfo(int deviceId, PwModDevVolInfo setVolumeRvc) {
            ParamDeviceObj param = new ParamDeviceObj(deviceId, setVolumeRvc, 2);
            return PwNativeApi.nSetVolumeAndStateLed(param);
        }

        public static boolean sendNailDevIp(int deviceId, int mode) {
            return PwNativeApi.nSendNailDevIp(deviceId, mode);
        }

        /**
         * @param deviceId 设备id
         * @return ResponseObject
         */
        public static ResponseObject netGetDevAlarmLinkageState(int deviceId) {
            return PwNativeApi.nNetGetDevAlarmLinkageState(deviceId);
        }

        /**
         * @param deviceId 设备id
         * @param cmd      开关
         * @return boolean
         */
        public static boolean netSetDevAlarmLinkageState(int deviceId, boolean cmd) {
            // The switch goes to native as 1 or 0.
            int booleanValue = cmd ? 1 : 0;
            return PwNativeApi.nNetSetDevAlarmLinkageState(deviceId, booleanValue);
        }

        /**
         * 设备图片列表获取
         *
         * @param deviceId 设备id
         * @param index    索引
         * @param size     页面大小
         * @return ResponseObject
         */
        public static ResponseObject requestGetPictureList(int deviceId, int index, int size) {
            return PwNativeApi.nNetGetPictureList(deviceId, index, size);
        }

        public static ResponseObject requestGetPictureServerToken(int deviceId, String serverName) {
            return PwNativeApi.nNetGetPictureServerToken(deviceId, serverName);
        }

        public static ResponseObject requestPictureServerAuthToken(int deviceId) {
            return PwNativeApi.nNetPictureServerAuthToken(deviceId);
        }

        public static ResponseObject parsePictureList(int deviceId, byte[] data, int len) {
            return PwNativeApi.nParsePictureList(deviceId, data, len);
        }

        /**
         * 获取服务器验证码 阻塞
         *
         * @param deviceId
         * @return
         */
        public static ResponseObject requestGetLoginSeverLicence(int deviceId) {
            return PwNativeApi.nNetGetLoginSeverLicence(deviceId);
        }

        public static boolean SetPwApPsw(int deviceId, String psw) {
            return PwNativeApi.nSetPwApPsw(deviceId, psw);
        }

        /**
         * 删除云存储索引中指定时间段的记录并上传更新后的索引
         *
         * @param deviceId 设备id
         * @param time     删除的日期与时间段
         */
        public static boolean deleteCloudFile(int deviceId, ParamCloudDeleteTime time) {
            // Clears a time range from a day's cloud index: downloads the index, zeroes the
            // covered slots in the local copy, writes it back and uploads it. Returns true only
            // when the upload returns 0; a missing credential, bucket name, context or local file,
            // or a header whose first byte is not 86, returns false.
            String date = String.format(Locale.getDefault(), "%04d%02d%02d", time.year, time.month, time.day);
            LogWriter.debug(String.format(Locale.CHINA, "%s:deleteCloudFile(%d,%s(%02d:%02d:%02d,%02d:%02d:%02d)).", TAG,
                    deviceId, date, time.startHour, time.startMinute, time.startSecond,
                    time.endHour, time.endMinute, time.endSecond));
            // A fresh credential is requested and then read back from the data source.
            PwModuleAlarm.getCloudStorageServerSign(deviceId);
            PwServerCredential credential = DeviceManager.getDataSource().getCredential(deviceId);
            String cloudIndexPath;
            String localIndexPath;
            if (credential != null) {
                if (credential.getBucketName() == null) {
                    return false;
                }
                cloudIndexPath = String.format("%s/%s/puwell_day_%s.index", credential.getBucketId(), date, date);
                if (ObjectUtil.isNull(sAppContext)) {
                    return false;
                }
                String userServerName = AppClient.getInstance(sAppContext).getUserServerName();
                localIndexPath = String.format(Locale.getDefault(), "%s/sys/client_%s/record/%s/%d/puwell_day_%s.index",
                        StoragePaths.getRootDir(sAppContext), userServerName, date, deviceId, date);
                FileUtils.ensureParentDir(localIndexPath);
                ReentrantLock lock = SdkFileUtil.CLOUND_INDEX_LOCK;
                lock.lock();
                PwModuleAlarm.downloadCloudStorage(deviceId, cloudIndexPath, localIndexPath, credential);
                lock.unlock();
            } else {
                localIndexPath = null;
                cloudIndexPath = null;
            }
            if (localIndexPath == null) {
                return false;
            }
            FileInputStream inputStream;
            try {
                inputStream = new FileInputStream(localIndexPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                inputStream = null;
            }
            if (inputStream == null) {
                return false;
            }
            // 索引文件头
            byte[] header = new byte[20];
            // Only 16 header bytes are read; byte 16 is zeroed and the rest of the 20-byte buffer
            // stays 0.
            SdkFileUtil.CLOUND_INDEX_LOCK.lock();
            try {
                inputStream.read(header, 0, 16);
                header[16] = 0;
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                SdkFileUtil.CLOUND_INDEX_LOCK.unlock();
            }
            if (header[0] != 86) {
                return false;
            }
            // Slot width in seconds; header bytes 3 and 4 give an alternative as two ASCII digits,
            // e.g. '3','0' → 30, falling back to 10 when either is not a digit.
            int interval = 10;
            // 文件头第3、4字节为两位数字的索引间隔
            int headerInterval = header[3] >= 48 && header[3] <= 57 && header[4] >= 48 && header[4] <= 57
                    ? (header[3] - 48) * 10 + (header[4] - 48) : 10;
            // 8640 bytes is one byte per 10-second slot over 86400 seconds; read keeps how many
            // bytes the file actually supplied.
            byte[] indexData = new byte[8640];
            int read;
            SdkFileUtil.CLOUND_INDEX_LOCK.lock();
            try {
                read = inputStream.read(indexData, 0, 8640);
            } catch (IOException e) {
                e.printStackTrace();
                read = 0;
            } finally {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SdkFileUtil.CLOUND_INDEX_LOCK.unlock();
            }
            // The width stays 10 when guess6MinsEventIdx accepts the data; only otherwise is the
            // header value used.
            if (!new CloudIndexParser().guess6MinsEventIdx(indexData, read)) {
                interval = headerInterval;
            }
            FileOutputStream outputStream;
            try {
                // Opening the output stream truncates the local index before the new contents are
                // written.
                outputStream = new FileOutputStream(localIndexPath);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                outputStream = null;
            }
            if (outputStream == null) {
                return false;
            }
            // Slots are seconds of day divided by interval. With interval 10 and read 8640,
            // 01:00:00–01:00:30 gives start 360 and end 363, so slots 360 to 363 inclusive are
            // zeroed. max is at least min + 1, so equal start and end clear two slots, and both
            // bounds are capped at read − 1.
            int start = (time.startHour * 3600 + time.startMinute * 60 + time.startSecond) / interval;
            int end = (time.endHour * 3600 + time.endMinute * 60 + time.endSecond) / interval;
            int last = read - 1;
            int min = Math.min(start, last);
            int max = Math.min(Math.max(end, min + 1), last);
            LogWriter.debug("checkHaveCloudIndex(" + min + "," + max + ")");
            for (; min <= max; min++) {
                indexData[min] = 0;
            }
            SdkFileUtil.CLOUND_INDEX_LOCK.lock();
            try {
                // The 16 header bytes are written back unchanged, followed by exactly read bytes
                // of index data.
                outputStream.write(header, 0, 16);
                outputStream.write(indexData, 0, read);
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                SdkFileUtil.CLOUND_INDEX_LOCK.unlock();
            }
            ReentrantLock lock = SdkFileUtil.CLOUND_INDEX_LOCK;
            lock.lock();
            // Upload runs under the same index lock as the downloads, so getIpcCloudAlarmIndex
            // cannot fetch over the local file during the upload.
            int result = PwModuleAlarm.updateCloudStorage(deviceId, cloudIndexPath, localIndexPath, credential);
            lock.unlock();
            return result == 0;
        }

        public static ResponseObject downloadPicture(int deviceId, PicIndexData picIndexData) {
            // Null when picIndexData is null; otherwise the native response is returned unchecked.
            if (picIndexData == null) {
                LogWriter.debug("PwSdk:downloadPicture failed. picIndexData is null.");
                return null;
            }
            return PwNativeApi.nNetDownLoadPicture(deviceId, picIndexData);
        }

        public static int forceGetSupportShareCardPlay(int deviceId, String mac) {
            // Ignores the cached value except for logging: queries by MAC, retries once after 20
            // ms when the answer is −1, and caches whatever comes back, −1 included.
            LogWriter.debugf("getSupportShareCardPlay====mac=%s===========cache cacheValue="
                    + DeviceManager.getDataSource().getSupportShareCardPlay(deviceId), mac);
            int result = PwNativeApi.nGetSupportShareCardPlay(mac);
            if (result == -1) {
                ThreadExeUtil.sleep(20L);
                result = PwNativeApi.nGetSupportShareCardPlay(mac);
            }
            DeviceManager.getDataSource().setSupportShareCardPlay(deviceId, result);
            return result;
        }

        public static PwMod4GDeviceParams get4gDeviceParams(int deviceId, int type) {
            // The native result is stored in both the data source and CacheManager, even when
            // null.
            PwMod4GDeviceParams params = PwNativeApi.nGet4gDeviceParams(deviceId, type);
            DeviceManager.getDataSource().set4GDeviceParams(deviceId, params);
            CacheManager.setDevice4GInfo(deviceId, params);
            return params;
        }

        public static PwMod4GDeviceParams get4gDeviceParamsFromCache(int deviceId, int type) {
            // CacheManager first; a miss fetches and caches through get4gDeviceParams.
            PwMod4GDeviceParams device4GInfo = CacheManager.getDevice4GInfo(deviceId);
            return device4GInfo == null ? get4gDeviceParams(deviceId, type) : device4GInfo;
        }

        public static PwModAlarmState getAlarmCombind(int deviceId) {
            return PwNativeApi.nGetAlarmCombind(deviceId);
        }

        public static PwModAlarmState getAlarmLowPower(int deviceId) {
            return PwNativeApi.nGetAlarmLowPower(deviceId);
        }

        public static PwModAlarmState getAlarmNormal(int deviceId) {
            return PwNativeApi.nGetAlarmNormal(deviceId);
        }

        public static int getAlarmSettingTimeInterval(int deviceId) {
            return PwNativeApi.nGetAlarmSettingTimeInterval(deviceId);
        }

        public static PwModApInfo getApInfo(int deviceId) {
            return PwNativeApi.nGetApInfo(deviceId);
        }

        public static ResponseObject getCloudOrder(int deviceId) {
            // Builds the order query with the device zone offset (0 when unknown; getTimeZone may
            // query the device), online state and the per-user upload flag. Up to three attempts;
            // on success the launched flag in the reply is written back to DeviceStorage. Returns
            // the last response, failed or not.
            PwModTimeZone timeZone = getTimeZone(deviceId);
            int timeOff = timeZone != null ? timeZone.getmTimeOffsetSec() : 0;
            String userName = AppClient.getInstance(sAppContext).getUserName();
            DeviceStorage storage = new DeviceStorage(sAppContext, userName);
            boolean cloudUploadOnOff = storage.getCloudUploadOnOff(deviceId);
            boolean online = DeviceManager.getDataSource().isOnline(deviceId);
            ParamCloudOrder order = new ParamCloudOrder();
            order.setDeviceId(deviceId);
            order.setForceFromServer(false);
            order.setOnLine(online);
            order.setUploadEnabled(cloudUploadOnOff);
            order.setTimeOff(timeOff);
            ResponseObject result = null;
            int retry = 0;
            while (retry < 3) {
                result = (ResponseObject) PwNativeApi.nGetCloudOrder(new ParamDeviceObj(deviceId, order, 2));
                if (!result.isSuc()) {
                    retry++;
                    continue;
                }
                PwModCloudInfo cloudInfo = (PwModCloudInfo) result.getResponseObject0();
                if (cloudInfo != null) {
                    storage.setCloudUploadOnOff(deviceId, cloudInfo.ismLaunched());
                }
                break;
            }
            return result;
        }

        @Deprecated
        public static ResponseObject getCloudOrderCache(int deviceId) {
            return getCloudOrder(deviceId);
        }

        @Deprecated
        public static ResponseObject getCloudOrderTryCache(int deviceId) {
            return getCloudOrder(deviceId);
        }

        public static ResponseObject getCloudOrderZeroTimeZone(int deviceId) {
            // Same as getCloudOrder but always sends a zero offset and never looks up the zone.
            String userName = AppClient.getInstance(sAppContext).getUserName();
            DeviceStorage storage = new DeviceStorage(sAppContext, userName);
            boolean cloudUploadOnOff = storage.getCloudUploadOnOff(deviceId);
            boolean online = DeviceManager.getDataSource().isOnline(deviceId);
            ParamCloudOrder order = new ParamCloudOrder();
            order.setDeviceId(deviceId);
            order.setForceFromServer(false);
            order.setOnLine(online);
            order.setUploadEnabled(cloudUploadOnOff);
            order.setTimeOff(0);
            ResponseObject result = null;
            int retry = 0;
            while (retry < 3) {
                result = (ResponseObject) PwNativeApi.nGetCloudOrder(new ParamDeviceObj(deviceId, order, 2));
                if (!result.isSuc()) {
                    retry++;
                    continue;
                }
                PwModCloudInfo cloudInfo = (PwModCloudInfo) result.getResponseObject0();
                if (cloudInfo != null) {
                    storage.setCloudUploadOnOff(deviceId, cloudInfo.ismLaunched());
                }
                break;
            }
            return result;
        }

        public static int getDevAICapSet(int deviceId) {
            // The native answer is cached whatever its value, so only the −2 sentinel triggers
            // another native call.
            int devAICap = LocalDeviceDataSource.getInstance().getDevAICap(deviceId);
            // -2 表示本地没有缓存
            if (devAICap == -2) {
                LogWriter.info("[PwSdk]getDevAICap LocalDeviceDataSource is null");
                devAICap = PwNativeApi.nGetDevAICapSet(deviceId);
                LocalDeviceDataSource.getInstance().setDevAICap(deviceId, devAICap);
            }
            LogWriter.info("[PwSdk]getDevAICap LocalDeviceDataSource : " + devAICap);
            return devAICap;
        }

        public static String getDeviceModel(int deviceId) {
            // Answers from device data stored by getDeviceList; null before that has loaded this
            // device.
            PwDeviceDataV5 sdkDevice = DeviceManager.getDataSource().getSdkDevice(deviceId);
            if (sdkDevice != null) {
                return sdkDevice.getDeviceParams();
            }
            return null;
        }

        public static String getDeviceServerCode(int deviceId) {
            // Server code the device logged into, taken from the same stored device data; used by
            // switchRegionByDevice.
            PwDeviceDataV5 sdkDevice = DeviceManager.getDataSource().getSdkDevice(deviceId);
            if (sdkDevice != null) {
                return sdkDevice.getLoginServerCode();
            }
            return null;
        }

        public static ResponseInt getInfaredNightLight(int deviceId) {
            return PwNativeApi.nGetInfaredNightLight(deviceId);
        }

        public static PwModLedStateD getLedStateD(int deviceId) {
            LogWriter.debug("device = " + deviceId + " getLedStateD start.");
            PwModLedStateD ledStateD = PwNativeApi.nGetLedStateD(deviceId);
            if (ledStateD == null) {
                LogWriter.debug("device = " + deviceId + " getLedStateD failed.");
            }
            return ledStateD;
        }

        public static PwModNetCfg getNetCfg(int deviceId) {
            return PwNativeApi.nGetNetCfg(deviceId);
        }

        public static int getOwnerUserId(int deviceId) {
            // Fixed arguments 1 and 1 are passed with the device id; the result is used as the
            // owner user id for shared devices.
            return PwNativeApi.nGetOwnerUserId(deviceId, 1, 1);
        }

        public static PwModStorageLocation getStorageLocation(int deviceId) {
            return new PwModStorageLocation(PwNativeApi.nGetStorageLocation(deviceId));
        }

        public static int getStreamEncrypt(int deviceId) {
            return PwNativeApi.nGetStreamEncrypt(deviceId);
        }

        public static int getSupportShareCardPlay(int deviceId, String mac) {
            // A cached value other than −1 is returned without a native call; −1 or no cache
            // triggers the query with one retry after 20 ms, and the result is cached.
            Integer cacheValue = DeviceManager.getDataSource().getSupportShareCardPlay(deviceId);
            LogWriter.debugf("getSupportShareCardPlay====mac=%s===========cache cacheValue=" + cacheValue, mac);
            if (!ObjectUtil.isNull(cacheValue) && cacheValue.intValue() != -1) {
                return cacheValue;
            }
            int result = PwNativeApi.nGetSupportShareCardPlay(mac);
            if (result == -1) {
                ThreadExeUtil.sleep(20L);
                result = PwNativeApi.nGetSupportShareCardPlay(mac);
            }
            DeviceManager.getDataSource().setSupportShareCardPlay(deviceId, result);
            LogWriter.debugf("getSupportShareCardPlay====mac=%s============result=%d", mac, result);
            return result;
        }

        public static PwModTfRecord getTfRecord(int deviceId) {
            return PwNativeApi.nGetTfRecord(deviceId);
        }

        public static PwModTfState getTfState(int deviceId) {
            // Shared devices send the owner's user id, all others 0.
            PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
            return PwNativeApi.nGetTfState(deviceId, ObjectUtil.isNotNull(device) && device.isShared() ? getOwnerUserId(deviceId) : 0);
        }

        public static PwDeviceUnion getUnion(int deviceId) {
            return PwNativeApi.nGetUnion(deviceId);
        }

        public static int getZoomLevel(int deviceId) {
            // −1 when the native read fails.
            ResponseInt responseInt = PwNativeApi.nGetZoomLevel(deviceId);
            if (responseInt.isSuc()) {
                return responseInt.getResponseInt0();
            }
            return -1;
        }

        public static boolean rebootDevice(int deviceId) {
            return PwNativeApi.nRebootDevice(deviceId);
        }

        public static boolean setAlarmCombind(int deviceId, PwModAlarmState state) {
            return PwNativeApi.nSetAlarmCombind(deviceId, AppClient.getInstance(sAppContext).getUserId(), state);
        }

        public static boolean setAlarmLowPower(int deviceId, PwModAlarmState state) {
            return PwNativeApi.nSetAlarmLowPower(deviceId, AppClient.getInstance(sAppContext).getUserId(), state);
        }

        public static boolean setAlarmNormal(int deviceId, PwModAlarmState state) {
            return PwNativeApi.nSetAlarmNormal(deviceId, AppClient.getInstance(sAppContext).getUserId(), state);
        }

        public static boolean setAlarmSettingTimeInterval(int deviceId, PwModAlarmTimeInterval interval) {
            // Sent with −1 as the third ParamDeviceObj argument, unlike most calls here which pass
            // 2.
            return PwNativeApi.nSetAlarmSettingTimeInterval(new ParamDeviceObj(deviceId, interval, -1));
        }

        public static boolean setEnableCloud(int deviceId, boolean enable) {
            return PwNativeApi.nSetEnableCloud(deviceId, enable);
        }

        public static boolean setLedStateD(int deviceId, PwModLedStateD ledStateD) {
            return PwNativeApi.nSetLedStateD(deviceId, ledStateD);
        }

        public static boolean setNoNetStrmEncrypt(int deviceId, String mac) {
            // Device id 0 is refused; local mode uses the fixed account name _local_ with the
            // given MAC.
            if (deviceId == 0) {
                return false;
            }
            ParamEncrypt encrypt = new ParamEncrypt(deviceId, "_local_", mac);
            return PwNativeApi.nSetStrmEncryptDefault(new ParamDeviceObj(deviceId, encrypt));
        }

        public static boolean setOnvifPassword(int deviceId, String password) {
            return PwNativeApi.nSetOnvifPassword(deviceId, password);
        }

        public static boolean setStorageLocation(int deviceId, PwModStorageLocation location) {
            return PwNativeApi.nSetStorageLocation(deviceId, AppClient.getInstance(sAppContext).getUserId(),
                    location.getmStorageLocation());
        }

        public static boolean setStrmEncryptDefault(int deviceId) {
            // The account tied to the key is the user's own name for owned devices and the share
            // name for shared ones; an uncached device returns false.
            PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
            if (device == null) {
                return false;
            }
            AppClient appClient = AppClient.getInstance(sAppContext);
            String account = device.isOwner() ? appClient.getUserName() : device.getShareName();
            ParamEncrypt encrypt = new ParamEncrypt(deviceId, account, device.getMac());
            return PwNativeApi.nSetStrmEncryptDefault(new ParamDeviceObj(deviceId, encrypt));
        }

        public static boolean setTimeZoneNo(int deviceId, PwModTimeZone zone) {
            // Unlike setTimeZoneNo(int,int), this overload does not update the cached zone.
            return PwNativeApi.nSetTimeZoneNo(deviceId, zone.getmTimeNo());
        }

        public static boolean setZoomLevel(int deviceId, int level) {
            return PwNativeApi.nSetZoomLevel(deviceId, level);
        }

        public static boolean startUnion(PwDevice device, String unionParam, String path, PwSdkCb.PwUnionSubscriber cbPwUnion) {
            // Stores cbPwUnion so union events 701, 702, 704, 706 and error 800 reach it, prepares
            // a media-codec stream handler with audio off, and starts the native union with the
            // device's PTZ capabilities, the barrel correction setting and play parameters. Shared
            // devices use the share name as account.
            LogWriter.info("startUnion() called with: device = [" + device + "], path = [" + path + "], cbPwUnion = [" + cbPwUnion
                    + "]");
            // A null device reports −1 to the given callback and returns false before anything is
            // registered.
            if (device == null) {
                cbPwUnion.onErr(-1);
                return false;
            }
            pwSdkCb.cbPwUnion = cbPwUnion;
            int deviceId = device.getDeviceId();
            String barrelCorrectAll = AppClient.getInstance(sAppContext).getBarrelCorrectAll();
            ParamPtzUnion union = new ParamPtzUnion(device.isSupportRotate(), device.isUpHoisting(), device.isTilt(), 1,
                    unionParam, path, barrelCorrectAll);
            AppClient appClient = AppClient.getInstance(sAppContext);
            int userId = appClient.getUserId();
            String userName = appClient.getUserName();
            String account = device.isShared() ? device.getShareName() : userName;
            ParamPlay play = new ParamPlay(deviceId, userId, account, device.getMac(), appClient.getNetType(),
                    device.getLensNum());
            ParamStreamSetup setup = new ParamStreamSetup.BuilderMediaCodec(deviceId).build();
            setup.setAudioEnable(false);
            // setupStreamHandler may overwrite this flag: with montage off it is forced to false.
            setup.setMagicShowEnable(device.isSupportFishEye());
            PwModuleMedia.setupStreamHandler(setup);
            boolean result = PwNativeApi.nStartUnion(deviceId, union, play);
            LogWriter.info("startUnion() returned: " + result);
            return result;
        }

        public static boolean stopUnion(int deviceId) {
            // The stream handler is released before the native stop; cbPwUnion stays set.
            PwModuleMedia.releaseStreamHandler(deviceId);
            return PwNativeApi.nStopUnion(deviceId);
        }

        public static boolean switchRegionByDevice(int deviceId, String mgrIp) {
            // Moves to the server the device logged into: logs out and cleans the network first,
            // resolves the media-manager IP (given, BizIpUtil, then saved), connects on 3999,
            // records the server code and logs in with stored credentials. The logout happens
            // before the IP is known, so a false return leaves the user logged out.
            String serverCode = getDeviceServerCode(deviceId);
            if (TextUtils.isEmpty(serverCode)) {
                return false;
            }
            PwModuleUser.logout();
            PwNativeApi.nNetCleanUp();
            AppClient appClient = AppClient.getInstance(sAppContext);
            String userName = appClient.getUserName();
            String passwd = appClient.getAccountClient().getPasswd();
            if (TextUtils.isEmpty(mgrIp)) {
                mgrIp = BizIpUtil.getMediaMgrIp(serverCode);
            }
            if (TextUtils.isEmpty(mgrIp)) {
                mgrIp = appClient.getMediaMgrIp(serverCode);
            } else {
                appClient.saveMediaMgrIp(serverCode, mgrIp);
            }
            if (TextUtils.isEmpty(mgrIp)) {
                LogWriter.info("init MediaMgrIp error. serverCode = " + serverCode);
                return false;
            }
            if (!PwModuleSystem.netInit(mgrIp, 3999)) {
                LogWriter.info("netInit error. mgrIp = " + mgrIp);
                return false;
            }
            appClient.setConnectedServerCode(serverCode);
            PwModuleUser.login(userName, passwd, null);
            return appClient.getDeviceClient().isConnected();
        }

        public static boolean syncCloudOrder(int deviceId) {
            // Forces a server-side refresh with the cached zone offset, which is not queried;
            // returns whether the last of up to three attempts succeeded and, unlike
            // getCloudOrder, writes nothing to DeviceStorage.
            PwModTimeZone timeZone = DeviceManager.getDataSource().getTimeZone(deviceId);
            int timeOff = timeZone != null ? timeZone.getmTimeOffsetSec() : 0;
            boolean online = DeviceManager.getDataSource().isOnline(deviceId);
            ParamCloudOrder order = new ParamCloudOrder();
            order.setDeviceId(deviceId);
            order.setForceFromServer(true);
            order.setOnLine(online);
            String userName = AppClient.getInstance(sAppContext).getUserName();
            order.setUploadEnabled(new DeviceStorage(sAppContext, userName).getCloudUploadOnOff(deviceId));
            order.setTimeOff(timeOff);
            ResponseBase result = null;
            for (int retry = 0; retry < 3; retry++) {
                result = (ResponseObject) PwNativeApi.nGetCloudOrder(new ParamDeviceObj(deviceId, order, 2));
                if (result.isSuc()) {
                    break;
                }
            }
            return result.isSuc();
        }

        public static boolean unionPtzGoto(int deviceId, PwModPointInFrame frame) {
            // Only pan or tilt cameras. The touched point maps linearly to pan 0–360 across the
            // width and tilt 90 to −90 down the height, then pan is clamped to 5–355 and tilt to
            // −113..113. Example: x 540 on a 1080-wide frame gives pan 180; y 0 gives tilt 90.
            PwDevice device = DeviceManager.getDataSource().getDevice(deviceId);
            if (device == null) {
                LogWriter.debug("unionPtzGoto(" + device + ") device info not found.");
                return false;
            }
            if (!device.isPan() && !device.isTilt()) {
                LogWriter.debug("unionPtzGoto(" + device + ") device not support.");
                return false;
            }
            // 画面坐标换算为云台角度
            int pan = (int) (frame.getmPoint().getX() * 360.0F / frame.getmScreen().getmWid() + 0.0F);
            int tilt = (int) (90.0F - frame.getmPoint().getY() * 180.0F / frame.getmScreen().getmHei());
            int x = Math.max(Math.min(pan, 355), 5);
            int y = Math.max(Math.min(tilt, 113), -113);
            return PwNativeApi.nPtzGoto(deviceId, new PwModGPoint(x, y));
        }

        public static boolean unionPtzGotoNoNet(PwDevice device, PwModPointInFrame frame) {
            // Same mapping for a device object passed in directly, without a data-source lookup.
            if (!device.isPan() && !device.isTilt()) {
                LogWriter.debug("unionPtzGoto(" + device + ") device not support.");
                return false;
            }
            // 画面坐标换算为云台角度
            int pan = (int) (frame.getmPoint().getX() * 360.0F / frame.getmScreen().getmWid() + 0.0F);
            int tilt = (int) (90.0F - frame.getmPoint().getY() * 180.0F / frame.getmScreen().getmHei());
            int x = Math.max(Math.min(pan, 355), 5);
            int y = Math.max(Math.min(tilt, 113), -113);
            PwModGPoint point = new PwModGPoint(x, y);
            return PwNativeApi.nPtzGoto(device.getDeviceId(), point);
        }

        public static boolean updateCachedDeviceIp(int deviceId, int ip) {
            // Updates cached wifi info only: the int address goes through IpUtils.intToIp and is
            // written to both the data source and CacheManager; false when nothing is cached.
            PwModDevWifiInfo deviceWifiInfo = DeviceManager.getDataSource().getDeviceWifiInfo(deviceId);
            if (deviceWifiInfo == null) {
                return false;
            }
            deviceWifiInfo.setmDeviceIP(IpUtils.intToIp(ip));
            DeviceManager.getDataSource().setDeviceWifiInfo(deviceId, deviceWifiInfo);
            CacheManager.setDeviceWifiInfo(deviceId, deviceWifiInfo);
            return true;
        }
    }

    /**
     * Adds and removes listeners on the shared pwSdkCb lists that cbNative iterates when events
     * arrive; a listener only hears events raised after it is added.
     */
    public static class PwModuleSubscriber {
        public static void registerMgrSubscriber(PwSdkCb.PwMgrSubscriber pwMgrSubscriber) {
            PwSdk.pwSdkCb.cbPwMgrSubscriber.add(pwMgrSubscriber);
        }

        public static void register4gMgrSubscriber(PwSdkCb.Pw4GMgrSubscriber pw4GMgrSubscriber) {
            PwSdk.pwSdkCb.cbPw4GMgrSubscribers.add(pw4GMgrSubscriber);
        }

        public static void unRegister4GMgrSubscriber(PwSdkCb.Pw4GMgrSubscriber pw4GMgrSubscriber) {
            PwSdk.pwSdkCb.cbPw4GMgrSubscribers.remove(pw4GMgrSubscriber);
        }

        public static void unregisterMgrSubscriber(PwSdkCb.PwMgrSubscriber pwMgrSubscriber) {
            PwSdk.pwSdkCb.cbPwMgrSubscriber.remove(pwMgrSubscriber);
        }

        public static void registerDeviceConnectSubscriber(PwSdkCb.PwDeviceConnectSubscriber pwDeviceConnectSubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceConnectSubscriber.add(pwDeviceConnectSubscriber);
        }

        public static void unregisterDeviceConnectSubscriber(PwSdkCb.PwDeviceConnectSubscriber pwDeviceConnectSubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceConnectSubscriber.remove(pwDeviceConnectSubscriber);
        }

        public static void registerDeviceUpgradeSubscriber(PwSdkCb.PwDeviceUpgradeSubscriber pwDeviceUpdateSubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceUpgradeSubscriber.add(pwDeviceUpdateSubscriber);
        }

        public static void unregisterDeviceUpgradeSubscriber(PwSdkCb.PwDeviceUpgradeSubscriber pwDeviceUpdateSubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceUpgradeSubscriber.remove(pwDeviceUpdateSubscriber);
        }

        public static void registerMediaSubscriber(PwSdkCb.PwMediaSubscriber pwMediaSubscriber) {
            PwSdk.pwSdkCb.cbPwMediaSubscriber.add(pwMediaSubscriber);
        }

        //弱密码提醒
        public static void registerStreamOldPwdSubscriber(PwSdkCb.PwDeviceStreamPswdBeOldSubscriber cb) {
            pwSdkCb.cbPwDeviceStreamPswdBeOldSubscriber.add(cb);
        }

        public static void unregisterStreamOldPwdSubscriber(PwSdkCb.PwDeviceStreamPswdBeOldSubscriber cb) {
            pwSdkCb.cbPwDeviceStreamPswdBeOldSubscriber.remove(cb);
        }

        public static void unregisterMediaSubscriber(PwSdkCb.PwMediaSubscriber pwMediaSubscriber) {
            PwSdk.pwSdkCb.cbPwMediaSubscriber.remove(pwMediaSubscriber);
        }

        public static void unregisterDeviceAlarmSubscriber(PwSdkCb.PwDeviceAlarmSubscriber pwDeviceAlarmSubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceAlarmSubscriber.remove(pwDeviceAlarmSubscriber);
        }

        public static void registerDeviceAlarmSubscriber(PwSdkCb.PwDeviceAlarmSubscriber pwDeviceAlarmSubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceAlarmSubscriber.add(pwDeviceAlarmSubscriber);
        }

        public static void registerDeviceRefreshSubscriber(PwSdkCb.PwDeviceRefreshSubscriber pwDeviceRefreshSubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceRefreshSubscriber.add(pwDeviceRefreshSubscriber);
        }

        public static void unregisterDeviceRefreshSubscriber(PwSdkCb.PwDeviceRefreshSubscriber pwDeviceRefreshSubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceRefreshSubscriber.remove(pwDeviceRefreshSubscriber);
        }

        public static void registerDeviceLowBatterySubscriber(PwSdkCb.PwDeviceLowBatterySubscriber pwDeviceLowBatterySubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceLowBatterySubscriber.add(pwDeviceLowBatterySubscriber);
        }

        public static void unregisterDeviceLowBatterySubscriber(PwSdkCb.PwDeviceLowBatterySubscriber pwDeviceLowBatterySubscriber) {
            PwSdk.pwSdkCb.cbPwDeviceLowBatterySubscriber.remove(pwDeviceLowBatterySubscriber);
        }

        public static void registerDeviceGetNVStateSubscriber(PwSdkCb.PwDeviceGetNightVisionStateSubscriber cb) {
            PwSdk.pwSdkCb.cbPwDeviceGetNightVisionStateSubscriber.add(cb);
        }

        public static void unregisterDeviceGetNVStateSubscriber(PwSdkCb.PwDeviceGetNightVisionStateSubscriber cb) {
            PwSdk.pwSdkCb.cbPwDeviceGetNightVisionStateSubscriber.remove(cb);
        }

        //服务器地址
        public static void registerServerInfoSubscriber(PwSdkCb.PwServerInfoSubscriber saas) {
            pwSdkCb.cbPwServerInfoSubscriber.add(saas);
        }

        public static void unregisterServerInfoSubscriber(PwSdkCb.PwServerInfoSubscriber saas) {
            pwSdkCb.cbPwServerInfoSubscriber.remove(saas);
        }

        public static void registerMediaFileSubscriber(PwSdkCb.PwMediaFileSubscriber cb) {
            pwSdkCb.cbMediaFileSubscriber.add(cb);
        }

        public static void unregisterMediaFileSubscriber(PwSdkCb.PwMediaFileSubscriber cb) {
            pwSdkCb.cbMediaFileSubscriber.remove(cb);
        }
    }
}
