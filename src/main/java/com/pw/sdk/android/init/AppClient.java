/*
 * Holds app-wide SDK state behind one lazily created instance. This covers config read from
 * LocalConfigSource with DefaultConfig fallbacks, remote init config that is fetched and then
 * saved locally, user identity and manager addresses, and a carrier type found by matching a DNS
 * result against configured addresses. getClientInfo returns null until init has built the
 * ParamInit. reConnect and cancelReConnect share objLock and the volatile mReconnecting,
 * needWaiting and mReConnectThread fields to keep a single background device-login loop.
 */
package com.pw.sdk.android.init;

import android.content.Context;
import android.text.TextUtils;

import lib.log.core.writer.LogWriter;

import app.net.IpUtils;
import app.prefs.PrefStore;

import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.JSONUtil;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.account.AccountClient;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.biz.StringUtils;
import com.pw.sdk.android.cb.ICallback;
import com.pw.sdk.android.device.DeviceClient;
import com.pw.sdk.android.http.PwHttpClient;
import com.pw.sdk.android.storage.Storage;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.param.sys.ParamInit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.json.JSONObject;

public class AppClient {
    /**
     * Only drops the reference; the next getInstance builds a new client with fresh config
     * sources.
     */
    public static void clearInstance() {
        if (AppClient.instance != null) {
            synchronized (AppClient.class) {
                if (AppClient.instance != null) {
                    AppClient.instance = null;
                }
            }
        }
        AppClient.instance = null;
    }

    public static AppClient getInstance(final Context context) {
        // Double-checked locking relies on instance being volatile; the context is used only by
        // the call that creates the instance and is ignored afterwards.
        if (AppClient.instance == null) {
            synchronized (AppClient.class) {
                if (AppClient.instance == null) {
                    AppClient.instance = new AppClient(context);
                }
            }
        }
        return AppClient.instance;
    }

    public AccountClient getAccountClient() {
        return this.mAccountClient;
    }

    public String getBarrelCorrectAll() {
        String tempStr = this.localConfigSource.getBarrelCorrectAll();
        // A null or empty stored value falls back to the built-in defaults.
        if (TextUtils.isEmpty(tempStr)) {
            tempStr = DefaultConfig.getDefaultBarrels();
        }
        return tempStr;
    }

    public ParamInit getClientInfo() {
        return this.mParamInit;
    }

    public String getConnectedServerCode() {
        return this.mConnectedServerCode;
    }

    public DeviceClient getDeviceClient() {
        return this.mDeviceClient;
    }

    public String getGooglePayProductList() {
        // localConfigSource is null only when the constructor got a null context; an empty string
        // is returned then.
        if (localConfigSource != null) {
            return localConfigSource.getGoogleProductList();
        }
        return "";
    }

    public String getMediaMgrIp(final String s) {
        return this.localConfigSource.getMediaMgrIp(s);
    }

    public int getMediaMgrIp() {
        return this.localConfigSource.getMediaMgrIntIp();
    }

    public int getMgrIp() {
        return this.mgrIp;
    }

    public int getNetType() {
        return this.mNetType;
    }

    public String getRegion() {
        String region = localConfigSource.getServerDomainRegion();
        // A blank stored region, null included, defaults to "CN".
        if (StringUtils.isBlank(region)) {
            region = "CN";
        }
        return region;
    }

    public String getPartnerKey() {
        return "";
    }

    public String getServerCode(String region) {
        String serverCode = localConfigSource.getServerCode(region);
        // Lookup order is the stored code, then DefaultConfig's code for the region, then the
        // global default. The second step is taken when the stored code is empty or equals "error"
        // in any case: a stored "ERROR" lowercases to "error" and falls through to
        // DefaultConfig.getServerCode(region).
        if (TextUtils.isEmpty(serverCode) || serverCode.toLowerCase().equals("error")) {
            serverCode = DefaultConfig.getServerCode(region);
        }

        if (TextUtils.isEmpty(serverCode)) {
            serverCode = DefaultConfig.getDefaultServerCode();
        }
        return serverCode;
    }

    public String getServerVersion() {
        return this.localConfigSource.getServerVersion();
    }

    public String getTriggerWebEventsConfig() {
        return this.localConfigSource.getTriggerWebEvents();
    }

    public int getUserId() {
        return this.userId;
    }

    public String getUserName() {
        if (this.userName != null) {
            // Lowercased on read, while getUserServerName passes the name on as stored.
            return this.userName.toLowerCase();
        }
        return null;
    }

    public String getUserServerName() {
        return AppTypeUtils.toPlatformUsername(this.userName);
    }

    public String getWebDomain() {
        // Uses the stored region directly, without the "CN" fallback that getRegion applies.
        String region = this.localConfigSource.getServerDomainRegion();
        return this.localConfigSource.getWebDomain(region);
    }

    public int get_4g_mgr_ip() {
        return this._4g_mgr_ip;
    }

    public void init(final String pwDomain, final int pwServerPort, final String region, final String appID, final String productType
            , final String devCode, final int autoSize, final int height) {
        // Defaults are written only when nothing was saved, so a config saved earlier is kept.
        if (!isInitConfigSaved()) {
            saveConfig(DefaultConfig.getDefaultInitConfig(), region);
        }

        this.mParamInit = new ParamInit(pwDomain, pwServerPort, productType, devCode, autoSize, null, height);
        // Reads the server version after the possible default save, so a first run gets the
        // default config's version.
        this.mParamInit.setServerVersion(getServerVersion());
    }

    public void initNetType() {
        String threeNetType = "no_net";

        // Each reference address comes from the stored net-type JSON, with a fixed fallback for
        // each key when the JSON or the key is missing.
        JSONObject obj = JSONUtil.newJSONObject(this.localConfigSource.getConfigNetType());
        if (obj == null) {
            obj = new JSONObject();
        }
        String tel_ip = obj.optString("tel_ip", "203.0.113.1");
        String cnc_ip = obj.optString("cnc_ip", "203.0.113.2");
        String cmc_ip = obj.optString("cmc_ip", "203.0.113.3");
        String edu_ip = obj.optString("edu_ip", "203.0.113.4");
        String wld_ip = obj.optString("wld_ip", "203.0.113.5");

        // The resolved address of the probe host tells which operator the device is on.
        InetAddress address = null;
        try {
            // This is a blocking DNS lookup, so the method must run off Android's main thread; a
            // failed lookup leaves address null and yields "no_net".
            address = InetAddress.getByName("isp-test.example");
        } catch (UnknownHostException e) {
            e.printStackTrace();
        }

        if (null == address) {
            threeNetType = "no_net";

        } else {
            String dns = address.getHostAddress();
            LogWriter.debug("initNetType:dns = " + dns);

            if (tel_ip.equals(dns)) {
                threeNetType = "tel";
            } else if (cnc_ip.equals(dns)) {
                threeNetType = "cnc";
            } else if (cmc_ip.equals(dns)) {
                threeNetType = "cmc";
            } else if (edu_ip.equals(dns)) {
                threeNetType = "edu";
            } else if (wld_ip.equals(dns)) {
                threeNetType = "world";
            } else {
                threeNetType = "unknown";
            }
        }
        localConfigSource.saveThreeOper(threeNetType);
        // Only tel, cnc and cmc get their own codes 1 to 3, and edu, world, unknown and no_net all
        // map to 6, unlike parseNetType, which gives edu 4 and world 5.
        if ("tel".equals(threeNetType)) {
            mNetType = 1;
        } else if ("cnc".equals(threeNetType)) {
            mNetType = 2;
        } else if ("cmc".equals(threeNetType)) {
            mNetType = 3;
        } else {
            mNetType = 6;
        }

        LogWriter.debug("initNetType() NetType: " + this.mNetType);
    }

    public boolean isInitConfigSaved() {
        return this.localConfigSource.isInitConfigSaved();
    }

    public int parseNetType(final int n) {
        String ip = IpUtils.intToIp(n);
        return this.parseNetType(ip);
    }

    public void reConnect() {
        // Stays false when the constructor returned early on a null context, so no loop can start
        // in that case.
        if (!this.mConstructComplete) {
            return;
        }
        synchronized (AppClient.objLock) {
            if (this.mReconnecting) {
                return;
            }

            // Sets needWaiting to true so the new loop's condition holds, and waits under objLock
            // for any previous loop thread to clear mReConnectThread.
            waitReconnectThreadExit(true);

            this.mReconnecting = true;
            mReConnectThread = new Thread(new Runnable() {
                private int tryCount = 0;

                public void run() {
                    // Runs until a login succeeds or cancelReConnect clears mReconnecting and
                    // needWaiting; there is no retry limit.
                    while (mReconnecting && needWaiting) {
                        LogWriter.info("AppClient: mReConnectThread run. try = " + tryCount + "needWaiting= " + needWaiting);
                        boolean result = false;

                        // A device login is tried only after the account login has succeeded;
                        // until then the loop just sleeps and retries.
                        if (mAccountClient.isLoginSuccess()) {
                            result = mDeviceClient.login();
                            LogWriter.info("AppClient: mDeviceClient.login():" + result + ", thread:" + Thread.currentThread().getId());
                        }

                        if (result) {
                            mReconnecting = false;
                            needWaiting = false;
                            mReConnectThread = null;
                            // Event 13 is sent after the flags and the thread field are cleared, so
                            // a reConnect started from the listener is not rejected.
                            PwSdk.getCbNative().onEvent(13);
                            return;
                        } else {
                            try {
                                // The interrupts sent by waitReconnectThreadExit cut this 500 ms
                                // pause short, and the loop then rechecks its flags.
                                Thread.sleep(500L);
                            } catch (InterruptedException ex) {
                                LogWriter.info("AppClient: ReConnectThread interrupt.");
                            }
                        }
                        tryCount = tryCount + 1;
                    }

                    if (ObjectUtil.isNotNull(mReConnectThread)) {
                        if (!mReConnectThread.isInterrupted()) {
                            mReConnectThread.interrupt();
                        }
                    }

                    // Clearing this field is what ends the polling in waitReconnectThreadExit.
                    mReConnectThread = null;
                }
            }, "ConnectMgr");
            mReConnectThread.start();
        }
    }

    public String requestDomain(final String region, final ParamInit paramInit) {
        if (ObjectUtil.isNull(paramInit)) {
            LogWriter.info("[appclient] requestDomain clientInfo is null");
        }
        // Falls back to the locally known server code when the service gives no domain, including
        // an empty one.
        String domain = requestDomainByInitCfgFromSvc(region, paramInit);
        if (TextUtils.isEmpty(domain)) {
            domain = getServerCode(region);
        }
        return domain;
    }

    public String requestDomainByInitCfgFromSvc(String region, ParamInit paramInit) {
        Request request = remoteConfigSource.createInitConfigRequest(region, paramInit);

        Response response = null;
        OkHttpClient client = PwHttpClient.getInstance().getHttpClient();
        try {
            // This is a synchronous call on the shared client, so the caller's thread blocks. An
            // IOException leaves response null, and the body helper then returns null.
            response = client.newCall(request).execute();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        String strResponse = PwHttpClient.getResponseStrBody(response);

        JSONObject json = JSONUtil.newJSONObject(strResponse);
        if (json == null) {
            return null;
        }

        // optString returns an empty string when the key is absent, and requestDomain treats that
        // as no domain.
        String domain = json.optString("domain");
        return domain;
    }

    public void requestInitConfig(final String region, ParamInit paramInit, final ICallback<String> callback) {
        if (ObjectUtil.isNull(paramInit)) {
            LogWriter.info("[appClient]requestInitConfig paramInit is null ");
        }
        boolean HasRegionLocalConfig = !TextUtils.isEmpty(localConfigSource.getServerCode(region));
        String savedRegion = localConfigSource.getServerDomainRegion();
        // When a server code is stored for this region and it is the saved region, the caller is
        // answered at once with an empty string and status 0, and the remote config then refreshes
        // the store in the background.
        if (HasRegionLocalConfig && TextUtils.equals(region, savedRegion)) {
            callback.onCallback("", 0, null, null);
            remoteConfigSource.requestInitConfig(region, paramInit, new ICallback<String>() {
                @Override
                public void onCallback(String jsonBuffer, int statusCode, String errMsg, Object obj) {
                    saveConfig(jsonBuffer, region);
                }
            });
        } else {
            remoteConfigSource.requestInitConfig(region, paramInit, new ICallback<String>() {
                @Override
                public void onCallback(String jsonBuffer, int statusCode, String errMsg, Object obj) {
                    // The config is saved before the callback so that the caller reads the new
                    // values.
                    saveConfig(jsonBuffer, region);
                    callback.onCallback(jsonBuffer, statusCode, errMsg, obj);
                }
            });
        }
    }

    public void saveConfig(String jsonBuffer, String region) {
        LogWriter.verbose("saveConfigInSp() called with: configJson = [" + jsonBuffer + "], region = [" + region + "]");
        long sTime = System.nanoTime();
        localConfigSource.saveConfig(jsonBuffer, region);
        long eTime = System.nanoTime();
        // Integer division truncates to whole milliseconds; for example, 2,700,000 ns logs 2ms.
        LogWriter.verbose("saveConfig. duration = " + (eTime - sTime) / 1000000 + "ms");
    }

    public void saveMediaMgrIp(final String s, final String s2) {
        this.localConfigSource.saveMediaMgrIp(s, s2);
        // The second value is also saved on its own through the one-argument overload.
        this.saveMediaMgrIp(s2);
    }

    public void saveMediaMgrIp(final String s) {
        this.localConfigSource.saveMediaMgrIp(s);
    }

    public void setConnectedServerCode(final String mConnectedServerCode) {
        this.mConnectedServerCode = mConnectedServerCode;
    }

    public void setMgrIp(final int mgrIp) {
        this.mgrIp = mgrIp;
    }

    public void setUserId(final int userId) {
        this.userId = userId;
    }

    public void setUserName(final String userName) {
        this.userName = userName;
    }

    public void set_4g_mgr_ip(final int _4g_mgr_ip) {
        this._4g_mgr_ip = _4g_mgr_ip;
    }

    public int parseNetType(final String s) {
        if (s == null) {
            return 6;
        }

        JSONObject obj = JSONUtil.newJSONObject(this.localConfigSource.getConfigNetType());

        if (obj == null) {
            obj = new JSONObject();
        }

        final int oper_type_default = 6;
        final String tel_ip = obj.optString("tel_ip", "203.0.113.1");
        final String cnc_ip = obj.optString("cnc_ip", "203.0.113.2");
        final String cmc_ip = obj.optString("cmc_ip", "203.0.113.3");
        final String edu_ip = obj.optString("edu_ip", "203.0.113.4");
        final String wld_ip = obj.optString("wld_ip", "203.0.113.5");
        int oper_type;

        if (tel_ip.equals(s)) {
            oper_type = 1;
        } else if (cnc_ip.equals(s)) {
            oper_type = 2;
        } else if (cmc_ip.equals(s)) {
            oper_type = 3;
        } else if (edu_ip.equals(s)) {
            oper_type = 4;
        } else if (wld_ip.equals(s)) {
            oper_type = 5;
        } else {
            // An address that matches no configured one gives 6, as does a null input.
            oper_type = oper_type_default;
        }

        return oper_type;
    }

    private AppClient(Context context) {

        // Returns early after event 5001, leaving the config sources and clients null and
        // mConstructComplete false.
        if (ObjectUtil.isNull(context)) {
            LogWriter.info("context is null need relogin");
            PwSdk.getCbNative().onEvent(5001);
            return;
        }

        // Keeping the application context means that an Activity passed in is not held by the
        // singleton.
        this.appContext = context.getApplicationContext();
        PrefStore storage = Storage.getAppStorage(this.appContext);
        this.localConfigSource = new LocalConfigSource(storage);
        this.remoteConfigSource = new RemoteConfigSource();

        this.mAccountClient = new AccountClient(this.appContext);
        this.mDeviceClient = new DeviceClient();

        this.mConstructComplete = true;
    }

    private void waitReconnectThreadExit(boolean needWaiting) {
        LogWriter.info("AppClient: waitReconnectThreadExit start.");
        // Set before polling so the loop thread sees the new value on its next condition check.
        this.needWaiting = needWaiting;
        int retry = 0;
        // Ends only when the reconnect thread clears mReConnectThread itself; each pass interrupts
        // that thread and then sleeps 20 ms.
        while (null != mReConnectThread) {
            String lLog = "AppClient: waitReconnectThreadExit retry = " + retry + "needWaiting=" + this.needWaiting;
            // Logs at info on the first pass, on every fifth, and after 150 passes (about 3 s at
            // 20 ms each); the other passes log at verbose.
            if (retry > 150 || retry % 5 == 0)
                LogWriter.info(lLog);
            else
                LogWriter.verbose(lLog);

            try {
                mReConnectThread.interrupt();
            } catch (Exception ex) {
                LogWriter.error("waitReconnectThreadExit interrupt excepion:" + ex);
            }

            if (mReConnectThread == null) {
                break;
            }
            ThreadExeUtil.sleep(20);
            ++retry;
        }
        LogWriter.info("AppClient: waitReconnectThreadExit end.");
    }

    public void cancelReConnect() {
        LogWriter.info("AppClient: cancelReConnect.");
        synchronized (AppClient.objLock) {
            // Clearing mReconnecting first and then waiting with needWaiting false makes the
            // running loop's condition false.
            this.mReconnecting = false;
            waitReconnectThreadExit(false);
        }
    }

    private static volatile AppClient instance = null;
    private int _4g_mgr_ip;
    private Context appContext;
    private AccountClient mAccountClient;
    private volatile String mConnectedServerCode;
    private DeviceClient mDeviceClient;
    private ParamInit mParamInit;
    private int mNetType = 0;
    private volatile boolean mReconnecting = false;
    /**
     * Part of the loop condition; reConnect sets it true and cancelReConnect sets it false, both
     * through waitReconnectThreadExit.
     */
    private volatile boolean needWaiting = true;
    private volatile Thread mReConnectThread = null;
    private volatile boolean mConstructComplete = false;
    /**
     * Serializes starting and cancelling reconnect loops; the loop thread itself never takes this
     * lock.
     */
    private static final Object objLock = new Object();

    private LocalConfigSource localConfigSource;
    private RemoteConfigSource remoteConfigSource;
    private int mgrIp;
    private int userId;
    private String userName;
}
