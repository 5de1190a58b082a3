/*
 * Drives the subscription mall screen: a WebView shows a remote purchase page, and Google Play
 * Billing prices and pays for its subscriptions. onBeforeInit reads the page uuid and device, and
 * onInitView sets up the WebView and starts billing. Every billing outcome ends in posting the
 * page form, with a price list when SKU details loaded and without one otherwise. The page asks to
 * buy by navigating to a URL with a product id, which launches the billing flow. New purchases are
 * verified with the server, acknowledged and counted down by PurchaseManager before the page is
 * posted again.
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.testing.TestTaskIds;
import base.common.log.AppLog;
import app.net.HttpUtils;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.app3600eyes.R;
import com.blankj.utilcode.util.CollectionUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.StringUtils;
import com.pw.app.ipcpro.viewholder.VhAppSettingMall;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.biz.WebUtil;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.ext.commonui.base.LifecycleEventObserverBase;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.uicompenent.DialogConfirmOrCancel;
import com.pw.sdk.android.ext.uicompenent.DialogSingleButton;
import com.pw.sdk.android.ext.utils.AppUtils;
import com.pw.sdk.android.ext.utils.XLogUtil;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModDevWifiInfo;

import okhttp3.OkHttpClient;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PresenterAppSettingMall extends PresenterAndroidBase {

    private final String TAG = PresenterAppSettingMall.class.getSimpleName();
    /**
     * Receives the purchase JSON, signature, saved order parameter, price and currency as a JSON
     * body. Only a reply body of exactly "success" leads to acknowledgement.
     */
    private static final String GOOGLE_RETURN_URL = "https://payen.shop.example/GoogleSubs/returnurl";
    /**
     * One positional argument, filled with 195 in getHelpParam, giving "Android.195.001".
     */
    public static final String API_VERSION = "Android.%1$s.001";
    /**
     * Intent extra keys: the URL and uuid are read in onBeforeInit, and PAGE_SIGN holds the same
     * string as PageSign.KEY_PAGE_SIGN.
     */
    public static final String PAGE_URL = "page_url";
    public static final String PAGE_UUID = "page_uuid";
    public static final String PAGE_SIGN = "pageSign";
    private VhAppSettingMall vh;
    private String mUuid;
    /**
     * Set true just before launchBillingFlow and reset on back or when the success dialog is
     * shown. The batch finish callback shows that dialog only while it is true, so purchases
     * restored at startup finish silently. Volatile because the worker thread running
     * handlePurchases reads it.
     */
    private volatile boolean hasLauntch = false;
    /**
     * Server code read in onInitView. An empty value or "sh" in any case selects the CN page URL,
     * and any other value selects the EN one, unless serverUrl is set.
     */
    private String serverDomain;

    /**
     * Page URL from the intent; when non-empty it is returned by getHelpUrl as is, overriding the
     * CN/EN choice.
     */
    private String serverUrl;

    /**
     * 当前页面的签名
     */
    public int pageSign;

    /**
     * Static, so every presenter instance shares it; handlePurchases holds it around each
     * verifyDeveloperPayload call so verifications run one at a time.
     */
    private static ReentrantLock reentrantLock = new ReentrantLock();

    /**
     * 购买页面
     */
    private static String NEW_CLOUD_CN_URL = "https://paycn.shop.example:20001/Index/ctn_index";
    /**
     * Chosen for any non-empty server code other than "sh"; the CN URL above is the default.
     */
    private static String NEW_CLOUD_EN_URL = "https://payen.shop.example/Index/ctn_index";
    /**
     * Form body template with twelve positional placeholders, filled in order by getHelpParam.
     * %10$s is the page sign, %11$s the device JSON from getDeviceInfo and %12$s the page uuid;
     * compatible=1 is fixed.
     */
    private static String NEW_CLOUD_NET_PARAM =
            "name=%1$s" +
                    "&user_id=%2$s" +
                    "&key=%3$s" +
                    "&lan=%4$s" +
                    "&app_id=%5$s" +
                    "&region=%6$s" +
                    "&app_version=%7$s" +
                    "&api_version=%8$s" +
                    "&zone=%9$s" +
                    "&pageSign=%10$s" +
                    "&device_info_list=%11$s" +
                    "&compatible=1" +
                    "&current_uuid=%12$s";

    /**
     * Per-purchase progress values stored through BizSpConfig. A stored -1 means no record, which
     * verifyDeveloperPayload replaces with BEGIN. SUC makes later verifications of the same key
     * return early.
     */
    private int PROCESS_STATUS_BEGIN = 0;
    int PROCESS_STATUS_SUC = 1;
    int PROCESS_STATUS_FAILD = 2;

    /**
     * Created in initGooglePlayBilling. Queries, acknowledgement and launchBillingFlow all go
     * through it, so they depend on that setup having run.
     */
    BillingClient mBillingClient;

    /**
     * 0 购买页面
     * 1 我的套餐页面
     * 2 订单管理页面
     * 4 签到页面
     * 5 续费页面
     */
    public interface PageSign {
        /**
         * Value 3 is not assigned. The page sign read from the intent defaults to PURCHASE.
         */
        int PURCHASE = 0;
        int MY_MEAL = 1;
        int ORDER_MANAGEMENT = 2;
        int ACTIVATE = 4;
        int RENEW = 5;

        /**
         * Intent extra holding one of the values above; getHelpParam reads it on every call.
         */
        String KEY_PAGE_SIGN = "pageSign";
    }


    /**
     * Builds a JSON object keyed by device MAC. Each value is an array of id, name, wifi version,
     * device param, server code and "on"/"off". Devices with owner type 1 are skipped. Devices
     * sharing a MAC keep only the last array, since put replaces an existing key.
     */
    private static String getDeviceInfo(List<PwDevice> deviceList) {
        JSONObject jsonDevList = new JSONObject();
        for (int i = 0; i < deviceList.size(); i++) {
            PwDevice item = deviceList.get(i);
            if (item.getOwnerType() == 1) {
                continue;
            }
            ArrayList<String> deviceInfo = new ArrayList<>();
            deviceInfo.add(item.getDeviceId() + "");
            deviceInfo.add(item.getDeviceName());
            // Version comes from the cached wifi info for the device. An empty string is added
            // when none is cached, which keeps the array positions fixed.
            PwModDevWifiInfo devWifiInfo = DeviceManager.getDataSource().getDeviceWifiInfo(item.getDeviceId());
            if (ObjectUtil.isNotNull(devWifiInfo)) {
                deviceInfo.add(devWifiInfo.getmVersion());
            } else {
                deviceInfo.add("");
            }
            if (!StringUtils.isSpace(item.getDeviceParam())) {
                String devParam = item.getDeviceParam();
                // Both checks run in order, so a value starting with "0000001111" loses ten
                // characters, e.g. "0000001111AB" becomes "AB", while "00000AB" becomes "AB".
                if (devParam.startsWith("00000")) {
                    devParam = devParam.substring(5);
                }
                if (devParam.startsWith("01111")) {
                    devParam = devParam.substring(5);
                }
                deviceInfo.add(devParam);
            } else {
                deviceInfo.add("");
            }
            deviceInfo.add(item.getServerCode());
            deviceInfo.add(item.isOnline() ? "on" : "off");

            //add to json array
            JSONArray jsonArr = new JSONArray(deviceInfo);
            // A put failure is only printed, and that device is left out of the object.
            try {
                jsonDevList.put(deviceList.get(i).getMac(), jsonArr);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        LogUtils.i("getDeviceInfo:" + jsonDevList.toString());
        return jsonDevList.toString();
    }

    private String getHelpParam(String orderId, String type) {
        // Stays null if encoding fails, and String.format then writes "null" into the name field.
        String realAccountEncode = null;
        try {
            String account = PwSdk.PwModuleUser.getPrefixAccount();
            realAccountEncode = URLEncoder.encode(account, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        // The user id is empty while no client info has been loaded.
        String userId = clientInfo == null ? "" : String.format("%d", clientInfo.getUserId());
        String key = WebUtil.genWebKey();
        String lang = Locale.getDefault().getLanguage();
        String appVersion = "1.1.1.23".replace(".", "0");
        String appID = String.format(API_VERSION, String.valueOf(195));
        // Raw UTC offset in seconds, without daylight saving; e.g. UTC+8 gives 28800 and UTC-5
        // gives -18000.
        int zone = TimeZone.getDefault().getRawOffset() / 1000;

        // Reassigned from the intent on every call, so any value set elsewhere, such as by the
        // success dialog, is replaced here.
        pageSign = mFragmentActivity.getIntent().getIntExtra(PageSign.KEY_PAGE_SIGN, PageSign.PURCHASE);

        List<PwDevice> devices = DataRepoDevices.getInstance().getDeviceList();
        // Stays empty when the repository returns no list, so the device field is sent blank.
        String devicelist = "";
        if (devices != null) {
            devicelist = getDeviceInfo(devices);
        }

        String params = String.format(NEW_CLOUD_NET_PARAM,
                realAccountEncode,
                userId,
                key,
                lang,
                String.valueOf(195),
                countryCode,
                appVersion,
                appID,
                String.valueOf(zone),
                String.valueOf(pageSign),
                devicelist,
                mUuid);

        return params;
    }

    /**
     * Set in onInitView and sent as the region field.
     */
    private String countryCode;

    /**
     * Example: with serverUrl empty, a serverDomain of "SH" or null gives the CN page, and "us"
     * gives the EN page.
     */
    private String getHelpUrl() {
        String helpUrl;
        if (TextUtils.isEmpty(serverUrl)) {
            String serverCode = serverDomain == null ? "" : serverDomain;
            AppLog.infoFormat(TAG, "serverDomain: " + serverDomain);
            helpUrl = NEW_CLOUD_CN_URL;
            if (!TextUtils.isEmpty(serverCode) && !"sh".equalsIgnoreCase(serverCode)) {
                helpUrl = NEW_CLOUD_EN_URL;
            }
            AppLog.infoFormat(TAG, "getAssistanceUrl_url: " + helpUrl);
            return helpUrl;
        } else {
            return serverUrl;
        }
    }

    /**
     * Null until a SKU query succeeds with a non-empty list. While it is null,
     * loadWithGoogleBilling does nothing and getSkuDetail(String) returns null.
     */
    List<SkuDetails> mSkuDetailsList;

    /**
     * Pending purchases from the last query or update. Billing callbacks replace its contents
     * wholesale; handlePurchases and the acknowledge callbacks remove entries, on different
     * threads.
     */
    List<Purchase> mPurchases = new ArrayList<>();

    Map<String, Integer> precessProductIdsMap = new ConcurrentHashMap<>();

    @Override
    public void initDataEvent(androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        AppLog.info("initDataEvent===========================");
    }

    @Override
    public void initViewEvent() {
        AppLog.info("initViewEvent===========================");

        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override 
            public void onThrottleClick(View v) { 
                // Cleared before finishing, so a batch finishing after the user leaves shows no
                // success dialog.
                hasLauntch = false;
                mFragmentActivity.finish();
            }
        });
    }

    @Override
    public void onAfterInit() {
        AppLog.info("onAfterInit===========================");
        super.onAfterInit();
        // On destroy the WebView is torn down. On a pause while finishing, the cloud orders of all
        // devices are refreshed on a background thread.
        mFragmentActivity.getLifecycle().addObserver(new LifecycleEventObserverBase() {

            @Override
            public void onDestroy() {
                clear();
            }

            @Override
            public void onPause() {
                if (mFragmentActivity.isFinishing()) {
                    ThreadExeUtil.execGlobal("RenewCloud", new Runnable() {
                        @Override
                        public void run() {
                            // The device ids are copied while the repository is locked, and the
                            // lock is released before the network calls, so getCloudOrder never
                            // runs under the lock.
                            DataRepoDevices.getInstance().lockDevices();
                            List<Integer> devices = new ArrayList<>();
                            for (PwDevice device : DataRepoDevices.getInstance().getDeviceList()) {
                                devices.add(device.getDeviceId());
                            }
                            DataRepoDevices.getInstance().unlockDevices();
                            for (Integer deviceId : devices) {
                                PwSdk.PwModuleDevice.getCloudOrder(deviceId);
                            }
                        }
                    });

                }
            }
        });
    }

    /**
     * Builds a key from the purchase JSON as orderId, purchaseState, "|" and acknowledged; e.g.
     * order "A1", state 1, not acknowledged gives "A11|false". A missing field gives null. Because
     * acknowledged is part of the key, the same order gets a different key once the JSON reports
     * it acknowledged.
     */
    final String getProductIdKey(Purchase p) {
        JSONObject jsource = null;
        try {
            jsource = new JSONObject(p.getOriginalJson());
            String orderid = jsource.getString("orderId");
            int pasrState = jsource.getInt("purchaseState");
            boolean acknowledged = jsource.getBoolean("acknowledged");
            return orderid + pasrState + "|" + acknowledged;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Runs on the handlePurchases worker thread under reentrantLock. It records BEGIN for keys
     * with no status and returns at once for keys already marked SUC. An unacknowledged purchase
     * is posted synchronously to the return URL and acknowledged only on a "success" reply. An
     * acknowledged purchase is just counted down, and the page is posted again.
     */
    void verifyDeveloperPayload(Purchase p) {
        AppLog.info("begin verifyDeveloperPayload ===========p======" + p.toString() + "============call=" + XLogUtil.getCallPosInfo());

        // The user id and deviceId together scope every status and order parameter stored here.
        int userId = AppClient.getInstance(mFragmentActivity).getUserId();

        JSONObject jsource = null;
        String productId = "";

        String sign = p.getOriginalJson();
        try {
            jsource = new JSONObject(sign);
            productId = jsource.getString("productId");
            String prductKey = getProductIdKey(p);
            int processValue = BizSpConfig.getGooglePaySubscrber(mFragmentActivity, userId, deviceId, prductKey);
            // -1 is the value BizSpConfig returns for a key with nothing stored.
            if (processValue == -1) {
                processValue = PROCESS_STATUS_BEGIN;
                BizSpConfig.setGooglePaySubscrber(mFragmentActivity, userId, deviceId, prductKey, processValue);
                AppLog.infoFormat("verifyDeveloperPayload add has productId =%s ,value =%d", productId, processValue);
            } else if (processValue == PROCESS_STATUS_SUC) {
                AppLog.infoFormat("verifyDeveloperPayload has productId =%s ,value =%d", productId, processValue);
                // Returns without calling consume(), so this purchase does not move the batch
                // countdown.
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppLog.infoFormat("verifyDeveloperPayload has error =%s", e.getMessage());
            return;
        }

        if (!p.isAcknowledged()) {
            List<String> skus = p.getSkus();
            SkuDetails skuDetail = getSkuDetail(skus);
            // Without a matching SKU detail no price can be sent, so the purchase is counted down
            // without being verified.
            if (skuDetail == null) {
                mPurchaseManager.consume();
                return;
            }
            String orderParam = BizSpConfig.getLastOrderParam(mFragmentActivity, userId, deviceId);
            // The order parameter is the one payGoogleWithUrl saved. Without it nothing is posted,
            // and the purchase is neither acknowledged nor counted down.
            if (StringUtils.isEmpty(orderParam)) {
                return;
            }

            String prductKey = getProductIdKey(p);

            AppLog.infoFormat("vertofy22222 verifyDeveloperPayload ==========before== prductKey=%s", prductKey);
            if (!StringUtils.isEmpty(prductKey)) {
                int processValue = BizSpConfig.getGooglePaySubscrber(mFragmentActivity, userId, deviceId, prductKey);

                // The status is read again because acknowledge callbacks write it asynchronously
                // after the first read.
                if (processValue == PROCESS_STATUS_SUC) {
                    return;
                }
                AppLog.infoFormat("vertofy22222 verifyDeveloperPayload ==========before== prductKey=%s===processValue=%d",
                        prductKey, processValue);
            }
            String postReturnContent = "";

            JSONObject jobj = new JSONObject();
            try {
                jobj.put("signtureData", p.getOriginalJson());
                jobj.put("signture", p.getSignature());
                jobj.put("para", orderParam);

                // Prices are in millionths, so 9990000 micros becomes 9.99, rounded half up to two
                // places.
                jobj.put("price", new BigDecimal(skuDetail.getPriceAmountMicros() / 1000000d).setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                jobj.put("currency", skuDetail.getPriceCurrencyCode());
                String post = jobj.toString();
                AppLog.info(TAG + ":verifyDeveloperPayload post:" + post);

                // Blocking network call, which is why this method runs off the UI thread. Any
                // exception leaves postReturnContent empty, and acknowledgement is skipped.
                postReturnContent = HttpUtils.post(GOOGLE_RETURN_URL, post);
                AppLog.info("vertofy22222 verifyDeveloperPayload ===========p======" + p.toString() + "============call=" + XLogUtil.getCallPosInfo());
                AppLog.info(TAG + ":vertofy22222 verifyDeveloperPayload postReturnContent222:" + postReturnContent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppLog.info(TAG + ":vertofy22222 verifyDeveloperPayload postReturnContent:" + postReturnContent);
            // Exact match only. Any other body, including an empty one, leaves the purchase
            // unacknowledged and not counted down.
            if (StringUtils.equals(postReturnContent, "success")) {
                AcknowledgePurchaseParams.Builder ackPurchase = AcknowledgePurchaseParams.newBuilder();
                ackPurchase.setPurchaseToken(p.getPurchaseToken());
                AcknowledgePurchaseParams params = ackPurchase.build();
                AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {

                    @Override
                    public void onAcknowledgePurchaseResponse(BillingResult result) {

                        int responseCode = result.getResponseCode();
                        // The key is built from the same purchase object, whose JSON still reports
                        // it unacknowledged, so it matches the key recorded as BEGIN earlier.
                        String prductKey = getProductIdKey(p);

                        // Zero is the billing OK code. Success removes the purchase, clears the
                        // saved order, counts it down and marks the key SUC.
                        if (responseCode == 0) {
                            mPurchases.remove(p);
                            BizSpConfig.setLastOrderParam(mFragmentActivity, userId, deviceId, "");

                            mPurchaseManager.consume();
                            if (!StringUtils.isEmpty(prductKey)) {
                                BizSpConfig.setGooglePaySubscrber(mFragmentActivity, userId, deviceId, prductKey, PROCESS_STATUS_SUC);
                            }

                        } else {
                            // On failure the key is marked FAILD and the page is posted again;
                            // this purchase is not counted down.
                            if (!StringUtils.isEmpty(prductKey)) {
                                BizSpConfig.setGooglePaySubscrber(mFragmentActivity, userId, deviceId, prductKey, PROCESS_STATUS_FAILD);
                            }

                            mFragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadWithGoogleBilling();
                                }
                            });
                        }
                    }
                };
                // The result arrives asynchronously, after this method has returned and the lock
                // has been released.
                mBillingClient.acknowledgePurchase(params, acknowledgePurchaseResponseListener);
            }
        } else {

            // An already acknowledged purchase is counted down, and the page is posted again with
            // prices.
            mPurchaseManager.consume();

            loadWithGoogleBilling();
        }
    }

    /**
     * Builds the client with a purchases listener, then connects. Setup success queries owned
     * subscriptions and then SKU details, and purchases are checked only if that query succeeded.
     * Setup failure or a disconnect posts the page without prices.
     */
    private void initGooglePlayBilling() {
        AppLog.info("purchases initGooglePlayBilling");
        BillingClient.Builder builder = BillingClient.newBuilder(mFragmentActivity);
        builder.setListener(new PurchasesUpdatedListener() {

            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

                int responseCode = billingResult.getResponseCode();

                AppLog.info(TAG + ":onPurchasesUpdated:" + responseCode);

                // Only a successful update with a list replaces mPurchases and starts a new batch;
                // cancellations and errors are only logged.
                if (responseCode == 0 && purchases != null) {
                    mPurchases.clear();
                    mPurchases.addAll(purchases);
                    handlePurchases();
                }
            }
        });
        builder.enablePendingPurchases();

        mBillingClient = builder.build();
        if (!mBillingClient.isReady()) {
            mBillingClient.startConnection(new com.android.billingclient.api.BillingClientStateListener() {

                @Override
                public void onBillingServiceDisconnected() {
                    AppLog.info(TAG + ":onBillingServiceDisconnected");
                    loadHelpPage();
                }

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    final int billingResponseCode = billingResult.getResponseCode();
                    AppLog.info("purchases onBillingSetupFinished responseCode:" + billingResponseCode);
                    if (billingResponseCode == 0) {
                        // Only subscriptions are queried, matching the "subs" SKU type requested
                        // in getSkuList.
                        mBillingClient.queryPurchasesAsync("subs", new com.android.billingclient.api.PurchasesResponseListener() {
                            @Override 
                            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) { 
                                final int purchaseResponseCode = billingResult.getResponseCode();

                                AppLog.info("purchases onBillingSetupFinished purchaseResponseCode:" + purchaseResponseCode); 
                                if (purchaseResponseCode == 0) {
                                    mPurchases.clear(); 
                                    if (purchaseList != null) {
                                        AppLog.info("purchases onBillingSetupFinished purchaseList.size():" + purchaseList.size());
                                        mPurchases.addAll(purchaseList);
                                    }
                                    AppLog.info("purchases onBillingSetupFinished checkPurchase "); 
                                    // true sends the owned purchases through handlePurchases once
                                    // SKU details arrive, and false goes straight to posting the
                                    // page.
                                    getSkuList(true);
                                } else {
                                    AppLog.info("purchases onBillingSetupFinished no checkPurchase "); 
                                    getSkuList(false);
                                }
                            }
                        });
                    } else {
                        loadHelpPage();
                    }
                }
            });
        }
    }

    /**
     * Reads the page URL and uuid from the intent before view setup. deviceId stays 0 when no
     * device has that uuid, and that 0 is then used in every stored key.
     */
    @Override
    public void onBeforeInit() {
        super.onBeforeInit();
        AppLog.info("onBeforeInit===========================");

        serverUrl = mFragmentActivity.getIntent().getStringExtra(PAGE_URL);
        mUuid = mFragmentActivity.getIntent().getStringExtra(PAGE_UUID);
        // A null uuid becomes empty, so the lookup and the current_uuid field get an empty string
        // instead of null.
        if (mUuid == null) {
            mUuid = "";
        }
        PwDevice device = DataRepoDevices.getInstance().getDeviceByUuid(mUuid);
        if (ObjectUtil.isNotNull(device)) {
            deviceId = device.getDeviceId();
        }
    }

    /**
     * Countdown over one batch of purchases: begin sets the count, each consume decrements it, and
     * the finish listener fires whenever the count is at or below zero after a decrement.
     */
    static class PurchaseManager  {
        int purchaseCount;

        private void begin(int count) {
            this.purchaseCount = count;
        }

        /**
         * Fires on every call once the count reaches zero or below; e.g. begin(2) followed by
         * three consume() calls fires the listener twice.
         */
        final void consume() {
            purchaseCount--;
            if (purchaseCount <= 0) {
                if (mOnConsumeFinished != null) {
                    mOnConsumeFinished.onConsumeFinished();
                }
            }
        }

        IOnConsumeFinished mOnConsumeFinished;

        private void setFinishListener(IOnConsumeFinished l) {
            mOnConsumeFinished = l;
        }

        private interface IOnConsumeFinished {
            void onConsumeFinished();
        }
    }

    /**
     * Replaced on every handlePurchases run, and read by the consume calls in
     * verifyDeveloperPayload and in both acknowledge paths.
     */
    PurchaseManager mPurchaseManager;

    /**
     * With no purchases it only posts the page. Otherwise, on a worker thread, it starts a
     * countdown, drops purchases from other packages, verifies each remaining one in turn under
     * the static lock, then posts the page.
     */
    private void handlePurchases() {
        if (mPurchases == null || mPurchases.isEmpty()) {
            loadWithGoogleBilling();
            return;
        }
        ThreadExeUtil.execGlobal("handlePurchases", new Runnable() {
            @Override
            public void run() {
                mPurchaseManager = new PurchaseManager();
                // The count uses the list size before purchases from other packages are removed
                // below.
                mPurchaseManager.begin(mPurchases.size());
                mPurchaseManager.setFinishListener(new PurchaseManager.IOnConsumeFinished() {
                    @Override
                    public void onConsumeFinished() {
                        AppLog.info("mPurchaseManager.purchaseCount: " + mPurchaseManager.purchaseCount);
                        if (mPurchaseManager.purchaseCount > 0) {
                            mFragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DialogConfirmOrCancel.getInstance()
                                            .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_subscribe_fail))
                                            .setOnConfirmEvent(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    handlePurchases();
                                                }
                                            }).setOnCancelEvent(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {

                                        }
                                    }).show(mFragmentActivity);
                                }
                            });

                        } else {
                            // Only a purchase launched from this screen produces the success
                            // dialog.
                            if (!hasLauntch) {
                                return;
                            }
                            mFragmentActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    hasLauntch = false;
                                    DialogSingleButton.getInstance()
                                            .setConfirmText(ResourceUtil.getString(mFragmentActivity, R.string.str_confirm))
                                            .setContentText(ResourceUtil.getString(mFragmentActivity, R.string.str_success)).setOnSingleEvent(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Only the field changes, and getHelpParam reassigns
                                            // pageSign from the intent on its next call.
                                            pageSign = PageSign.ORDER_MANAGEMENT;
                                        }
                                    }).show(mFragmentActivity);
                                }
                            });
                        }
                    }
                });
                // Iterates backwards so remove(i) does not shift the indices still to be visited.
                for (int i = mPurchases.size() - 1; i >= 0; i--) {
                    Purchase item = mPurchases.get(i);
                    AppLog.info(TAG + ":purchase info:" + item.toString());
                    String packageName = item.getPackageName();
                    if (!AppUtils.getPackageName(mFragmentActivity).equals(packageName)) {
                        mPurchases.remove(i);
                        continue;
                    }
                    int userId = AppClient.getInstance(mFragmentActivity).getUserId();

                    BizSpConfig.getLastOrderParam(mFragmentActivity, userId, deviceId);
                }
                for (Purchase item : mPurchases) {
                    try {
                        // An exception from one verification is logged, the lock is released in
                        // finally, and the loop goes on with the next purchase.
                        reentrantLock.lock();
                        verifyDeveloperPayload(item);
                    } catch (Exception e) {
                        AppLog.error("verifyDeveloperPayload has error =================" + e.getMessage());
                    } finally {
                        reentrantLock.unlock();
                    }
                }
                // Posted once every verification has started, without waiting for the acknowledge
                // callbacks.
                loadWithGoogleBilling();
            }
        });
    }

    /**
     * Device id of the page uuid, or 0 when none matched; part of every BizSpConfig key in this
     * class.
     */
    int deviceId;

    /**
     * Queries subscription SKU details for the server-configured ids, or for
     * TestTaskIds.testTaskIds when none are configured. A successful, non-empty answer is stored
     * in mSkuDetailsList; anything else posts the page without prices.
     */
    private void getSkuList(final boolean checkPrucase) {
        if (mBillingClient != null) {
            List<String> sku = getServerConfigSkus();
            if (CollectionUtils.isEmpty(sku)) {
                sku = TestTaskIds.testTaskIds;
            }
            AppLog.info("purchases getSkuList skus: " + sku.size());
            SkuDetailsParams.Builder builder = SkuDetailsParams.newBuilder();
            builder.setType("subs");
            builder.setSkusList(sku);
            SkuDetailsParams params = builder.build();

            mBillingClient.querySkuDetailsAsync(params, new SkuDetailsResponseListener() {
                @Override 
                public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) { 
                    int responseCode = billingResult.getResponseCode();
                    if (skuDetailsList != null) {
                        AppLog.info("purchases onSkuDetailsResponse responseCode: " + responseCode + ", skuDetailsList.size(): " + skuDetailsList.size());
                    } else {
                        AppLog.info("purchases onSkuDetailsResponse responseCode: " + responseCode + ", skuDetailsList is null ");
                    }

                    if (responseCode == 0 && skuDetailsList != null && !skuDetailsList.isEmpty()) {
                        mSkuDetailsList = skuDetailsList;
                        if (checkPrucase) {
                            handlePurchases();
                        } else {
                            loadWithGoogleBilling();
                        }
                    } else {
                        loadHelpPage();
                    }
                }
            });

        }
    }

    /**
     * Reads the string array under "rate2" in the configured product list JSON. A blank list or a
     * missing array gives an empty list, so getSkuList uses its fallback; a parse error part way
     * keeps the ids read so far.
     */
    private List<String> getServerConfigSkus() {
        List<String> skus = new ArrayList<>();
        AppClient appClient = AppClient.getInstance(mFragmentActivity);

        String productList = appClient.getGooglePayProductList();
        if (StringUtils.isSpace(productList)) {
            return skus;
        }
        AppLog.info("purchases getSkus productList: " + productList);

        JSONObject jobj = null;
        try {
            jobj = new JSONObject(productList);
            JSONArray productArr = jobj.getJSONArray("rate2");
            int leng = productArr.length();
            for (int index = 0; index < leng; index++) {
                skus.add(productArr.getString(index));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppLog.info("purchases getSkus skus.size(): " + skus.size());

        return skus;
    }

    /**
     * Linear search by exact SKU id. A null or empty id, an unloaded list or no match all give
     * null.
     */
    private SkuDetails getSkuDetail(String productId) {
        if (productId == null || productId.isEmpty()) {
            return null;
        }
        // sku list is only loaded once billing has answered
        if (mSkuDetailsList == null) {
            return null;
        }
        for (SkuDetails skuDetail : mSkuDetailsList) {
            String skuStr = skuDetail.getSku();
            if (skuStr == null) {
                continue;
            }
            if (skuStr.equals(productId)) {
                return skuDetail;
            }
        }
        return null;
    }

    /**
     * Returns the detail of the first id in the list that has one. It reads mSkuDetailsList
     * without a null check, so it needs SKU details loaded first.
     */
    private SkuDetails getSkuDetail(List<String> productIds) {
        if (productIds == null || productIds.isEmpty()) {
            return null;
        }
        for (String productId : productIds) {
            for (SkuDetails skuDetail : mSkuDetailsList) {
                String skuStr = skuDetail.getSku();
                if (skuStr == null) {
                    continue;
                }
                if (skuStr.equals(productId)) {
                    return skuDetail;
                }
            }
        }
        return null;
    }

    /**
     * Path taken when billing or the SKU query fails: it posts the page form without a price list,
     * on the UI thread, where WebView calls must run.
     */
    private void loadHelpPage() {
        mFragmentActivity.runOnUiThread(new Runnable() {
            @Override 
            public void run() { 
                String url = getHelpUrl();
                byte[] postData = getHelpParam("", "all").getBytes();

                vh.vWebView.postUrl(url, postData);
            }
        });
    }

    private void loadWeb() {
        // Play Billing is asked first; each of its answers ends in loading the page.
        initGooglePlayBilling();
    }

    /**
     * Builds the form body on a worker thread and posts it on the UI thread. It does nothing until
     * SKU details exist, so calls made before the SKU query succeeds load nothing.
     */
    private void loadWithGoogleBilling() {
        ThreadExeUtil.execGlobal("loadWithGoogleBilling", new Runnable() {
            @Override
            public void run() {
                if (mSkuDetailsList == null) {
                    return;
                }
                AppLog.info("purchases loadWithGoogleBilling serverCode: " + AppClient.getInstance(mFragmentActivity).getConnectedServerCode());
                final String purchaseUrl = getHelpUrl();
                AppLog.info("purchases loadWithGoogleBilling puachaseUrl: " + purchaseUrl);
                String helpParam = getHelpParam("", "all");

                // product id -> "price,currency,"
                JSONObject priceList = new JSONObject();
                for (SkuDetails skuDetail : mSkuDetailsList) {
                    // Example: a SKU "m1" at 9990000 micros in USD adds "m1":"9.99,USD," to the
                    // JSON appended as &pricelist=.
                    String price = new BigDecimal(skuDetail.getPriceAmountMicros() / 1000000d).setScale(2, BigDecimal.ROUND_HALF_UP).toString() + "," + skuDetail.getPriceCurrencyCode() + ",";
                    try {
                        priceList.put(skuDetail.getSku(), price);
                    } catch (Exception e) {
                        // entry is left out of the price list
                    }
                }
                final String purchaseParam = helpParam + "&pricelist=" + priceList.toString();
                AppLog.info("purchases loadWithGoogleBilling purchaseParamT:" + purchaseParam);
                mFragmentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        vh.vWebView.postUrl(purchaseUrl, purchaseParam.getBytes());
                    }
                });
            }
        });
    }

    /**
     * Enables JavaScript, drives the progress bar, routes TLS errors and page navigation, then
     * starts billing, which decides which form body the page is posted with.
     */
    private void initWebView() {
        WebSettings settings = vh.vWebView.getSettings();
        settings.setJavaScriptEnabled(true);

        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        vh.vWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is hidden; any lower value shows it with that progress.
                if (newProgress == 100) {
                    vh.vProgressBar.setVisibility(View.GONE);
                } else {
                    vh.vProgressBar.setVisibility(View.VISIBLE);
                    vh.vProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        vh.vWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d(TAG, "onReceivedSslError: ");
                // Cancels unless there is an error object, the host name matches, and
                // isBundledCert accepts the certificate.
                if (error != null && !error.hasError(SslError.SSL_IDMISMATCH) && isBundledCert(error)) {
                    resolveSslErr(handler, view.getUrl());
                } else {
                    handler.cancel();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, String url) {
                AppLog.infoFormat(TAG + "：shouldOverrideUrlLoading: url=%s", url);
                // A URL carrying currency, price and apple_product_id is a purchase request from
                // the page. It launches billing, and the WebView does not navigate to it.
                if (url.contains("currency") && url.contains("price") && url.contains("apple_product_id")) {
                    AppLog.info(TAG + ":return url:" + url);
                    payGoogleWithUrl(url);
                } else if (url.contains("redirect?url=")) {
                    // The redirect target is opened by another app through ACTION_VIEW. If no app
                    // can handle it, it is only logged.
                    String redirectUrl = com.pw.sdk.android.ext.utils.WebUtil.getParameter1(url);
                    AppLog.infoFormat("redirectUrl==========================%s", redirectUrl);
                    if (!StringUtils.isEmpty(redirectUrl)) {
                        Uri uri = Uri.parse(redirectUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            mFragmentActivity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            AppLog.logFormat(TAG + "no activity for redirectUrl=%s", redirectUrl);
                        }
                        return true;
                    } else {
                        // An empty redirect target is loaded in the WebView like any other URL.
                        Map<String, String> headers = new HashMap<>();
                        headers.put("Referer", getHelpUrl());
                        view.loadUrl(url, headers);
                    }
                } else {
                    // Other URLs load in place, with the page URL sent as Referer.
                    Map<String, String> headers = new HashMap<>();
                    headers.put("Referer", getHelpUrl());
                    view.loadUrl(url, headers);
                }
                // Returning true stops the WebView from navigating by itself, so every load goes
                // through the calls above.
                return true;
            }
        });
        loadWeb();
    }

    /**
     * The country code and server code are read before initWebView, because initWebView starts
     * billing and the page URL and form body need them.
     */
    @Override
    public void onInitView() {
        super.onInitView();
        AppLog.info("onInitView===========================");
        vh.vTitle.setText(mFragmentActivity.getString(R.string.str_mall_plans));
        AppClient appClient = AppClient.getInstance(mFragmentActivity);
        countryCode = DataRepoCountryCode.getInstance().get();
        serverDomain = appClient.getConnectedServerCode();

        initWebView();
    }

    /**
     * Reads apple_product_id, old_token and p from the URL query. A non-empty old_token makes the
     * flow a subscription update from that purchase.
     */
    public void payGoogleWithUrl(final String url) {
        AppLog.infoFormat("payGoogleWithUrl=====%s", url);
        Map<String, String> params = com.pw.sdk.android.ext.utils.WebUtil.getParameter(url);
        String productId = params.get("apple_product_id");
        String oldToken = params.get("old_token");

        String orderId = params.get("p");

        int userId = AppClient.getInstance(mFragmentActivity).getUserId();

        // Saved before the SKU lookup, so it is stored even when no SKU matches;
        // verifyDeveloperPayload needs it later to post to the return URL.
        BizSpConfig.setLastOrderParam(mFragmentActivity, userId, deviceId, orderId);
        final SkuDetails skuDetail = getSkuDetail(productId);

        if (skuDetail == null) {
            AppLog.infoFormat("根据productId=%s没有找到相应的sku信息", productId);
            return;
        }

        BillingFlowParams params_;
        if (!StringUtils.isEmpty(oldToken)) {
            BillingFlowParams.SubscriptionUpdateParams.Builder descParamsBuilder = BillingFlowParams.SubscriptionUpdateParams.newBuilder();
            descParamsBuilder.setOldSkuPurchaseToken(oldToken);
            BillingFlowParams.SubscriptionUpdateParams subParams = descParamsBuilder.build();

            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetail);
            builder.setSubscriptionUpdateParams(subParams);
            params_ = builder.build();
        } else {
            BillingFlowParams.Builder builder = BillingFlowParams.newBuilder();
            builder.setSkuDetails(skuDetail);
            params_ = builder.build();
        }
        // Set before launching, so the batch started by onPurchasesUpdated shows the success
        // dialog.
        hasLauntch = true;
        mBillingClient.launchBillingFlow(mFragmentActivity, params_);
    }

    /**
     * Called from onDestroy. The WebView is detached from its parent first, then stopped, cleared
     * and destroyed.
     */
    public void clear() {
        if (vh.vWebView != null) {
            ViewParent parent = vh.vWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(vh.vWebView);
            }

            vh.vWebView.stopLoading();
            vh.vWebView.getSettings().setJavaScriptEnabled(false);
            vh.vWebView.clearHistory();
            vh.vWebView.removeAllViews();

            vh.vWebView.destroy();
        }
    }

    /**
     * Builds an OkHttp builder that trusts the bundled server.cert. When a builder comes back, the
     * WebView is told to proceed.
     */
    private void resolveSslErr(SslErrorHandler handler, String urlStr) {

        OkHttpClient.Builder builder = null;
        try {
            builder = setCertificates(new OkHttpClient.Builder(), mFragmentActivity.getAssets().open("server.cert"));

            if (builder != null) {
                handler.proceed();
            }
        } catch (IOException e) {
            // certificate asset could not be opened, the error stays unhandled
        }
    }

    /**
     * Reads the bundled X.509 certificate from assets and the server certificate from the
     * SslCertificate saved state. It accepts when the two are equal, or when the server
     * certificate's signature verifies with the bundled public key. Any exception, including a
     * failed verify, gives false.
     */
    private boolean isBundledCert(SslError error) {
        try (InputStream in = mFragmentActivity.getAssets().open("server.cert")) {
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            Certificate bundled = cf.generateCertificate(in);
            // The DER bytes are taken from the bundle SslCertificate.saveState produces; null
            // there means no certificate can be compared.
            byte[] der = SslCertificate.saveState(error.getCertificate()).getByteArray("x509-certificate");
            if (der == null) {
                return false;
            }
            X509Certificate server = (X509Certificate) cf.generateCertificate(new ByteArrayInputStream(der));
            if (server.equals(bundled)) {
                return true;
            }
            server.verify(bundled.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Loads each stream into an in-memory PKCS12 keystore from the "BC" provider under aliases
     * "0", "1" and so on, closing each stream. It then builds a TLS context from a trust manager
     * over that keystore and sets its socket factory on the builder. Any failure is printed, and
     * the same builder is returned.
     */
    private OkHttpClient.Builder setCertificates(OkHttpClient.Builder builder, InputStream... certificates) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
            // load(null) creates an empty keystore, which the KeyStore API requires before entries
            // are added.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                String certificateAlias = Integer.toString(index++);
                keyStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certificate));
                try {

                    if (certificate != null)
                        certificate.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init(keyStore);
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            builder.sslSocketFactory(sc.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return builder;
    }
}
