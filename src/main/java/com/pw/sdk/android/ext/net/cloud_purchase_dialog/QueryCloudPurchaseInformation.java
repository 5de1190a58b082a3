/*
 * Fetches cloud purchase offers for each device from a remote service, merges them with copies
 * saved in shared preferences, and publishes the result to DataRepoCloudPurchases, keyed by device
 * MAC. Callers first narrow a device list with devicesListFilter. getCloudPurchaseInformation then
 * posts that list as a form body, and its main reply, error and failure paths end in
 * fillCloudPurchaseCache, which adds saved function-B entries and refreshes each device's cloud
 * flag on a background thread. getCloudPurchaseCanPopupDialog later reads that published map to
 * pick a device for a purchase dialog, and gotoBuyCloudPage opens the purchase screen. Smaller
 * helpers read cloud orders from PwSdk, clear a device's saved entries, and download a preinstall
 * image into app storage.
 */
package com.pw.sdk.android.ext.net.cloud_purchase_dialog;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.ArrayMap;

import base.common.log.AppLog;
import base.frame.net.RetrofitManager;
import common.kit.activity.result.ActivityResultCallback;
import base.frame.activity.result.ActivityResultHost;
import base.common.ui.navigation.ActivityNavigator;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.pw.sdk.android.AppTypeUtils;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.commonui.ActivityCloud;
import com.pw.sdk.android.ext.config.GlobalBuildConfig;
import com.pw.sdk.android.ext.model.base.biz.ModelBizConfigServer;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoCloudPurchases;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.model.datarepo.system.DataRepoCountryCode;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.utils.MD5Util;
import com.pw.sdk.android.storage.cache.CacheManager;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.constant.setting.ConstantSupportTimezone;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModClientInfo;
import com.pw.sdk.core.model.PwModCloudInfo;
import com.pw.sdk.core.model.PwModDevWifiInfo;
import com.pw.sdk.core.param.response.ResponseObject;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds only static members and no instance state; the state it shares lives in the data
 * repositories and shared preferences it calls.
 */
public class QueryCloudPurchaseInformation {

    //从给定的缓存中按设备id取云订购信息
    public static CloudPurchase getCloudPurchaseByDeviceId(Map<String, CloudPurchase> allCloudPurchasesInCache, int deviceId) {
        if (allCloudPurchasesInCache != null) {
            return allCloudPurchasesInCache.get(deviceId);
        } else {
            return null;
        }
    }

    /**
     * Positional form template: each %n$s takes the nth argument of the String.format call below,
     * so name is 1, key is 2 and user_id is 9; reordering those arguments changes which value each
     * field carries.
     */
    private static final String queryParam = "name=%1$s&key=%2$s&lan=%3$s&app_id=%4$s&region=%5$s&api_version=%6$s&api_type=%7$s&device_info_list=%8$s&user_id=%9$s&debug=%10$s";

    /**
     * Base URLs for the two regions; the stored server country code decides which one is used.
     */
    public static final String CloudAndValueQueryUrl_CN = "https://appcn.ipc365.com:20443/";
    public static final String CloudAndValueQueryUrl_EN = "https://appint.ipc365.com/";

    /**
     * Sends one request for all given devices and returns at once, with results handled in the
     * enqueue callback. isBindingSucceeded marks each returned entry as just bound. key is either
     * a server time string from a key-error reply or null on a first call, in which case the key
     * comes from the current GMT time.
     */
    public static void getCloudPurchaseInformation(List<PwDevice> pwDeviceList, Context context, String key, boolean isBindingSucceeded) {
        //用户地域信息，值=CN 表示中国
        ModelBizConfigServer configServer = BizSpConfig.getConfigServer(context);
        // Defaults to CN when no server config is saved, so the CN URL and the CN endpoint are
        // used.
        String userServerArea = "CN";
        if (configServer != null) {
            userServerArea = configServer.getCountryCode();
        }
        String baseUrl;
        // Compared ignoring case; any other code, such as US, selects the international URL.
        if (userServerArea.equalsIgnoreCase("CN")) {
            baseUrl = CloudAndValueQueryUrl_CN;
        } else {
            baseUrl = CloudAndValueQueryUrl_EN;
        }

        // Built before the client-info check; see getDeviceInfo for the JSON shape.
        String devices_info_list = getDeviceInfo(pwDeviceList);

        RequestCloudPurchaseParam reqCloudPurchase = new RequestCloudPurchaseParam();
        reqCloudPurchase.setApi_type("C-BRG,UEA-ABRG");
        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        // Without a logged-in client no request is sent, and the published cache is left as it
        // was.
        if (clientInfo == null) {
            return;
        }
        reqCloudPurchase.setUser_id(clientInfo.getUserId() + "");
        reqCloudPurchase.setName(AppTypeUtils.toPlatformUsername(DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount()));
        reqCloudPurchase.setLan(Locale.getDefault().getLanguage());
        reqCloudPurchase.setDebug("");
        reqCloudPurchase.setApp_id(String.valueOf(GlobalBuildConfig.SDK_APP_CODE));
        reqCloudPurchase.setApi_version("Android." + String.valueOf(GlobalBuildConfig.SDK_APP_CODE) + ".001");
        reqCloudPurchase.setKey(generateKey(key, false));//不采用ntp时间戳
        reqCloudPurchase.setDevice_info_list(devices_info_list);
        reqCloudPurchase.setRegion(DataRepoCountryCode.getInstance().get());

        AppLog.d("[Alexa]getAuthToken success.");

        String strParams = String.format(queryParam, reqCloudPurchase.getName(), reqCloudPurchase.getKey(), reqCloudPurchase.getLan(),
                reqCloudPurchase.getApp_id(), reqCloudPurchase.getRegion(), reqCloudPurchase.getApi_version(), reqCloudPurchase.getApi_type(),
                reqCloudPurchase.getDevice_info_list(), reqCloudPurchase.getUser_id(), reqCloudPurchase.getDebug());

        MediaType mediaType = MediaType.parse("application/x-www-form-urlencoded;charset=utf-8");
        RequestBody requestBody = RequestBody.create(mediaType, strParams);//请求参数转成requestBody
        // A service instance is created for the chosen base URL on each call.
        CloudPurchaseDialogApi cloudAndValueQueryService = RetrofitManager.getInstance().create(CloudPurchaseDialogApi.class, baseUrl);
        Call<ResponseBody> call;
        // Repeats the region test so the CN endpoint is only paired with the CN base URL.
        if (userServerArea.equalsIgnoreCase("CN")) {
            call = cloudAndValueQueryService.getCloudPurchaseInformationForCn(requestBody);
        } else {
            call = cloudAndValueQueryService.getCloudPurchaseInformation(requestBody);
        }
        //采用静默更新
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Collects results keyed by MAC. The normal, error-object, exception, empty-body
                // and non-200 paths all hand it to fillCloudPurchaseCache.
                Map<String, CloudPurchase> cloudPurchaseNetMap = new HashMap<>();//组装
                if (response.code() == 200) {
                    if (response.body() != null) {
                        try {
                            String rawStr = response.body().string();
                            AppLog.d("[Cloud request]getCloudPurchaseInformation responseCode=200 rawStr==%s", rawStr);

                            // The user id is read again at reply time because the saved keys are
                            // per user. If no user is logged in by then, the reply is dropped
                            // without updating the cache.
                            PwModClientInfo modClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
                            if (modClientInfo == null) {
                                return;
                            }
                            int userId = modClientInfo.getUserId();
                            JSONObject resultObject = new JSONObject();
                            // A blank body leaves an empty object, so no device key is found and
                            // each device falls back to its saved JSON.
                            if (!StringUtils.isTrimEmpty(rawStr)) {
                                resultObject = new JSONObject(rawStr);
                            }
                            Gson gson = new Gson();
                            if (resultObject.has("error")) {
                                JSONObject JSONError = resultObject.getJSONObject("error");
                                if (JSONError.has("error_code")) {
                                    String errorMsg = JSONError.getString("error_msg");
                                    // Only a key error triggers a retry. The server's additional
                                    // field is treated as a time string and hashed by generateKey,
                                    // and the whole request is sent again with the same devices
                                    // and flag.
                                    if (errorMsg.equalsIgnoreCase("key error")) {
                                        String additional = JSONError.getString("additional");
                                        //用服务器返回的additional重新生成key再去请求
                                        getCloudPurchaseInformation(pwDeviceList, context, additional, isBindingSucceeded);
                                        return;
                                    }
                                }
                                //其他错误不解析设备数据
                                fillCloudPurchaseCache(context, cloudPurchaseNetMap);
                                return;
                            }
                            // Iterates over the requested devices rather than the keys in the
                            // reply, so extra MACs in the reply are ignored.
                            for (int i = 0; i < pwDeviceList.size(); i++) {
                                PwDevice pwDevice = pwDeviceList.get(i);
                                int deviceId = pwDeviceList.get(i).getDeviceId();
                                String macAddress = pwDevice.getMac();
                                // Three outcomes per device: a usable reply entry; a blank or
                                // unusable entry that falls back to the saved JSON; or no entry at
                                // all, which also falls back.
                                if (resultObject.has(macAddress)) {
                                    //后台返回该mac地址的云订购信息
                                    try {
                                        // getString returns the member as text, so an object value
                                        // reaches Gson as JSON text.
                                        String deviceJson = resultObject.getString(macAddress);
                                        if (!StringUtils.isTrimEmpty(deviceJson)) {
                                            long currentTimeMillis = System.currentTimeMillis();
                                            CloudPurchase cloudPurchaseNet = gson.fromJson(deviceJson, CloudPurchase.class);
                                            //请求缓存的key   "sp_key_device_cloud_purchase_information-%d-%s"
                                            if (cloudPurchaseNet != null && cloudPurchaseNet.getCloud() != null) {
                                                // Only sets the flag; a false argument leaves
                                                // whatever the parsed JSON held.
                                                if (isBindingSucceeded) {
                                                    cloudPurchaseNet.setBindingSucceeded(true);
                                                }
                                                cloudPurchaseNetMap.put(macAddress, cloudPurchaseNet);
                                                // Only offers with result code 0, function B and
                                                // URL_set other than 2 are saved along with their
                                                // preinstall time. These saved copies are what the
                                                // fallbacks and fillLocalToCacheNotInCache read
                                                // later.
                                                if (cloudPurchaseNet.getCloud().getResult_code() == 0 && cloudPurchaseNet.getCloud().getFunction().equalsIgnoreCase("B") && cloudPurchaseNet.getCloud().getURL_set() != 2) {
                                                    BizSpConfig.setSpKeyDeviceCloudPurchasePreinstallTime(context, userId, deviceId, currentTimeMillis);
                                                    BizSpConfig.setSpKeyDeviceCloudPurchaseInformation(context, userId, macAddress, deviceJson);
                                                }
                                                AppLog.d("[Device]refresh devices data cloudPurchaseNet.getCloud().getResult_code()" + cloudPurchaseNet.getCloud().getResult_code());
                                                // Delay is in minutes: a delay of 30 gives now plus
                                                // 1,800,000 ms. Until then devicesListFilter leaves
                                                // the device out, unless forced or on a Monday.
                                                long timeLastLock = (currentTimeMillis + cloudPurchaseNet.getCloud().getDelay() * 60 * 1000);
                                                BizSpConfig.setDeviceTheNextRequestTime(context, userId, deviceId, timeLastLock);
                                            } else {
                                                long timeLastLock = (currentTimeMillis + cloudPurchaseNet.getCloud().getDelay() * 60 * 1000);
                                                BizSpConfig.setDeviceTheNextRequestTime(context, userId, deviceId, timeLastLock);
                                                //返回数据无效时，取用本地缓存的信息
                                                String deviceForInternetEnvironmentJson = BizSpConfig.getSpKeyDeviceCloudPurchaseInformation(context, userId, macAddress);
                                                if (!StringUtils.isTrimEmpty(deviceForInternetEnvironmentJson)) {
                                                    CloudPurchase cloudPurchaseLocal = gson.fromJson(deviceForInternetEnvironmentJson, CloudPurchase.class);
                                                    if (cloudPurchaseLocal != null && cloudPurchaseLocal.getCloud() != null) {
                                                        cloudPurchaseNetMap.put(macAddress, cloudPurchaseLocal);
                                                    }
                                                }
                                            }
                                        } else {
                                            // A blank entry in the reply keeps the last saved
                                            // offer for this MAC, if that offer still parses with
                                            // a cloud part.
                                            String deviceFormalEnvironmentJson = BizSpConfig.getSpKeyDeviceCloudPurchaseInformation(context, userId, macAddress);
                                            if (!StringUtils.isTrimEmpty(deviceFormalEnvironmentJson)) {
                                                CloudPurchase cloudPurchase = gson.fromJson(deviceFormalEnvironmentJson, CloudPurchase.class);
                                                if (cloudPurchase != null && cloudPurchase.getCloud() != null) {
                                                    cloudPurchaseNetMap.put(macAddress, cloudPurchase);
                                                }

                                            }
                                        }
                                    } catch (Exception e) {
                                        // A failure on one device is logged and the loop moves on
                                        // to the next, keeping the entries already collected.
                                        e.printStackTrace();
                                    }
                                } else {
                                    // The reply has no key for this MAC, so the saved copy is
                                    // used; nothing is written, and the next request time stays
                                    // unchanged.
                                    String deviceLocalJson = BizSpConfig.getSpKeyDeviceCloudPurchaseInformation(context, userId, macAddress);
                                    if (!StringUtils.isTrimEmpty(deviceLocalJson)) {
                                        CloudPurchase cloudPurchase = gson.fromJson(deviceLocalJson, CloudPurchase.class);
                                        if (cloudPurchase != null && cloudPurchase.getCloud() != null) {
                                            cloudPurchaseNetMap.put(macAddress, cloudPurchase);
                                        }
                                    }
                                }
                            }
                            // dialog_limit_min is given in minutes and stored in milliseconds, so
                            // 60 becomes 3,600,000. The write is skipped when the value is
                            // unchanged.
                            if (resultObject.has("dialog_limit_min")) {
                                long spKeyPopupFrequency = BizSpConfig.getSpKeyPopupFrequency(context, userId);
                                long nextPopupTime = resultObject.getLong("dialog_limit_min") * 60 * 1000L;
                                if (nextPopupTime != spKeyPopupFrequency) {
                                    BizSpConfig.setSpKeyPopupFrequency(context, userId, nextPopupTime);
                                }
                            }

                            fillCloudPurchaseCache(context, cloudPurchaseNetMap);
                        } catch (JSONException | IOException e) {
                            // A parse or read failure still publishes whatever was collected
                            // before it.
                            fillCloudPurchaseCache(context, cloudPurchaseNetMap);
                            AppLog.d(e.getStackTrace().toString());
                            e.printStackTrace();
                        }
                    } else {
                        fillCloudPurchaseCache(context, cloudPurchaseNetMap);
                    }
                } else {
                    if (response.body() != null) {
                        AppLog.d("[Cloud request]getCloudPurchaseInformation responseCode ！=200 rawStr==s%", response.body().toString());
                    }
                    // Non-200 replies publish an empty map, so only saved function-B entries reach
                    // the repository.
                    fillCloudPurchaseCache(context, cloudPurchaseNetMap);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                AppLog.d("[Device]refresh devices data19");
                AppLog.e("[Cloud request]getCloudPurchaseInformation responseError ErrorRawStr==" + t.getStackTrace().toString(), t);
                Map<String, CloudPurchase> cloudPurchaseNetMap = new HashMap<>();//组装
                // A network failure is handled the same way as a non-200 reply.
                fillCloudPurchaseCache(context, cloudPurchaseNetMap);
                AppLog.d(t.getStackTrace().toString());
            }
        });
    }

    /**
     * Treats a null map as empty and adds saved entries for MACs it lacks. It then passes the
     * merged map to DataRepoCloudPurchases.setData and recomputes cloud flags off the calling
     * thread.
     */
    public static void fillCloudPurchaseCache(Context context, Map<String, CloudPurchase> cloudPurchaseNetMap) {
        AppLog.d("[Device]refresh devices data14");
        if (cloudPurchaseNetMap == null) {
            cloudPurchaseNetMap = new HashMap<>();
        }
        AppLog.d("[Device]refresh devices data15");
        Map<String, CloudPurchase> allCloudPurchases = fillLocalToCacheNotInCache(context, cloudPurchaseNetMap);

        AppLog.d("[Device]refresh devices data16");
        DataRepoCloudPurchases.getInstance().setData(allCloudPurchases);
        AppLog.d("[Device]refresh devices data17");
        //更新设备的是否开通云的状态
        ThreadExeUtil.execGlobal("updateAllIsCloudOk", new Runnable() {
            @Override
            public void run() {
                DataRepoDevices.getInstance().updateAllIsCloudOk();
                DataRepoDevices.getInstance().liveDataDeviceState.postValue(1);
            }
        });
    }

    /**
     * Mutates and returns the map it is given. Reply entries win, and a saved entry is added only
     * when its MAC is missing and its function is B, compared ignoring case. Example: with reply
     * {A} and saved {A, C with function B, D with another function}, the result holds A from the
     * reply plus C.
     */
    public static Map<String, CloudPurchase> fillLocalToCacheNotInCache(Context context, Map<String, CloudPurchase> dataInCache) {
        Map<String, CloudPurchase> allCloudPurchasesInLocal = getCloudPurchasesFromDevices(context);//从本地拿到数据
        if (allCloudPurchasesInLocal != null && allCloudPurchasesInLocal.size() > 0) {
            for (String macAddress : allCloudPurchasesInLocal.keySet()) {
                if (dataInCache.containsKey(macAddress)) {
                    continue;
                }
                CloudPurchase cloudPurchaseLocal = allCloudPurchasesInLocal.get(macAddress);
                if (cloudPurchaseLocal != null && cloudPurchaseLocal.getCloud() != null) {
                    if ("B".equalsIgnoreCase(cloudPurchaseLocal.getCloud().getFunction())) {
                        dataInCache.put(macAddress, allCloudPurchasesInLocal.get(macAddress));
                    }
                }
            }
        }
        return dataInCache;
    }

    /**
     * Reads the saved JSON for each device currently in DataRepoDevices under the logged-in user.
     * Devices with no JSON, blank JSON or JSON without a cloud part are left out, and missing
     * client info gives an empty map.
     */
    public static Map<String, CloudPurchase> getCloudPurchasesFromDevices(Context context) {
        Map<String, CloudPurchase> allCloudPurchases = new ArrayMap<>();
        List<PwDevice> deviceList = DataRepoDevices.getInstance().getDeviceList();
        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        if (clientInfo == null) {
            return allCloudPurchases;
        }
        for (int i = 0; i < deviceList.size(); i++) {
            PwDevice pwDevice = deviceList.get(i);
            if (pwDevice == null) {
                continue;
            }
            int userId = clientInfo.getUserId();
            String macAddress = pwDevice.getMac();
            String spKeyDeviceCloudPurchaseInformation = BizSpConfig.getSpKeyDeviceCloudPurchaseInformation(context, userId, macAddress);
            if (!StringUtils.isTrimEmpty(spKeyDeviceCloudPurchaseInformation)) {
                CloudPurchase cloudPurchase = new Gson().fromJson(spKeyDeviceCloudPurchaseInformation, CloudPurchase.class);
                if (cloudPurchase != null && cloudPurchase.getCloud() != null) {

                    allCloudPurchases.put(macAddress, cloudPurchase);
                }
            }
        }

        return allCloudPurchases;
    }

    /**
     * Stores deviceId in DataRepoDeviceSetting, then launches ActivityCloud with the page sign and
     * guide flag. On any result code, it syncs the cloud order and refreshes the cloud flag for
     * the device selected in DataRepoPlay, not for the deviceId argument.
     */
    public static void gotoBuyCloudPage(Context context, int page_sign, int deviceId, boolean needGuide) {
        Intent intent = new Intent(context, ActivityCloud.class);
        intent.putExtra("pageSign", page_sign);
        intent.putExtra("needGuide", needGuide);
        DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
        // The context must be a ActivityResultHost, because the cast fails on any other
        // context.
        ActivityNavigator.startActivityForResult((ActivityResultHost) context, intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                // Runs off the result callback's thread. liveDataDeviceCloud is posted with the id
                // after the flag update, so observers read the new state.
                ThreadExeUtil.execGlobal("OnActResult", new Runnable() {
                    @Override
                    public void run() {
                        int deviceId = DataRepoPlay.getInstance().getSelectDeviceId();
                        PwSdk.PwModuleDevice.syncCloudOrder(deviceId);
                        DataRepoDevices.getInstance().updateOneIsCloudOk(deviceId);
                        DataRepoDevices.getInstance().liveDataDeviceCloud.postValue(deviceId);
                    }
                });
            }
        });
    }

    /**
     * 清除device相关的SP缓存信息
     *
     * @param context
     * @param userID
     * @param macAddress
     */
    public static void deleteCloudPurchase(Context context, int deviceId, int userID, String macAddress) {
        //清除sdk里的缓存信息

        DataRepoCloudPurchases.getInstance().deleteByUUID(macAddress);
        // The key strings are formatted here by hand, so they only clear entries whose names match
        // exactly what BizSpConfig stores.
        List<String> delKey = new ArrayList<>();
        delKey.add(String.format(Locale.getDefault(), "sp_key_device_cloud_purchase_information-%d-%s", userID, macAddress));
        delKey.add(String.format(Locale.getDefault(), "sp_key_device_scarlet_letter_is_show_today-%d-%d", userID, deviceId));//红字提示是否显示一次后记录
        delKey.add(String.format(Locale.getDefault(), "sp_key_device_the_next_request_time-%d-%d", userID, deviceId));//下次请求时间
        //没有设备时，一并删除弹窗时间、弹窗频率和预装时间
        if (DataRepoDevices.getInstance().getDeviceList().size() <= 0) {
            // These per-user entries are cleared only when the device list is already empty at
            // call time, so the device must be removed from the list first for them to be cleared.
            delKey.add(String.format(Locale.getDefault(), "sp_key_the_next_popup_time-%d", userID));
            delKey.add(String.format(Locale.getDefault(), "sp_key_popup_frequency-%d", userID));
            delKey.add(String.format(Locale.getDefault(), "sp_key_device_cloud_purchase_preinstall_time-%d-%d", userID, deviceId));
        }

        BizSpConfig.deleteByKeys(context, delKey);
    }

    /**
     * Creates the directory if it is absent and writes the bitmap as JPEG at quality 80, whatever
     * suffix fileName has. An IOException from opening or writing the file goes to the caller.
     */
    public static void saveFile(Bitmap bm, String path, String fileName) throws IOException {
        //bm是图片的原始Bitmap数据 path：目录路径 fileName：文件名（连同后缀名）

        File destDir = new File(path);
        //如果目录不存在则创建
        if (!destDir.exists()) {
            destDir.mkdirs();
        }

        File fileWithoutPath = new File(path + "/" + fileName); //生成文件
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileWithoutPath));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();   //关闭流
    }

    public static void getPreinstallImage(final Context context, final String url, final ImageCreatedCallBack callBack) {
        RequestBody.create(MediaType.parse("application/x-www-form-urlencoded;charset=utf-8"), "");
        // Always uses the CN base URL; url is passed to the API as given.
        CloudPurchaseDialogApi cloudAndValueQueryService = RetrofitManager.getInstance().create(CloudPurchaseDialogApi.class, CloudAndValueQueryUrl_CN);
        Call<ResponseBody> call = cloudAndValueQueryService.getPreinstallImage(url);
        //采用静默更新
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                AppLog.d(response.body().toString());
                Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                try {
                    String absolutePath = context.getFilesDir().getAbsolutePath() + File.separator + "CloudImage" + File.separator;
                    // The saved file is named after the last path segment of url: for a url ending
                    // in /pics/offer.png the name is offer.png, stored under filesDir/CloudImage.
                    String subForSuffix = url.substring(url.lastIndexOf(File.separator) + 1);     //  取得文件名
                    String absolutePathFile = absolutePath + File.separator + subForSuffix;
                    saveFile(bitmap, absolutePath, subForSuffix);
                    // The callback gets the full path of the saved file; only an IOException leads
                    // to onError here.
                    callBack.onSuccess(absolutePathFile);
                } catch (IOException e) {
                    callBack.onError();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures call onError and log the request URL.
                callBack.onError();
                AppLog.e(call.request().url());
            }
        });
    }

    /**
     * Returns an MD5Util time hash. A blank key uses the NTP time or the device's GMT time,
     * depending on isFirst. Otherwise the key is parsed as yyyy-MM-dd HH:mm:ss in the default time
     * zone, and a parse failure or null result returns null.
     */
    private static String generateKey(String key, boolean isFirst) {
        if (StringUtils.isTrimEmpty(key)) {
            if (isFirst) {
                key = MD5Util.encryptNtpGmtTime();
            } else {
                key = MD5Util.encryptCurGmtTime();
            }
        } else {
            Date date;
            try {
                String pattern = "yyyy-MM-dd HH:mm:ss";
                SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());

                date = format.parse(key);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (date == null) {
                return null;
            }
            key = MD5Util.encryptTime(date);
        }
        if (key == null) {
            return null;
        }
        return key;
    }

    public static void deviceBindSuccessCloudDialog(Context context, int deviceId) {
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
        if (pwDevice == null) {
            return;
        }
        // pwDevice is already non-null here, so this condition reduces to the device not
        // supporting 4G.
        if (!ObjectUtil.isNotNull(pwDevice) || !pwDevice.isSupport4g()) {//4g设备不提示云弹窗
            if (GlobalBuildConfig.biz_pop_cloud_dialog) {
                List<PwDevice> deviceList = new ArrayList<>();
                deviceList.add(pwDevice);
                // isForce makes the filter ignore the saved next-request time, so a just-bound
                // device is always queried unless it is shared, on another server or 4G.
                List<PwDevice> devices = devicesListFilter(deviceList, context, true);
                AppLog.d("deviceBindSuccessCloudDialog begin getCloudPurchaseInformation: " + devices);
                // A null key makes generateKey use the device's current GMT time, and true marks
                // every returned entry as just bound.
                QueryCloudPurchaseInformation.getCloudPurchaseInformation(devices, context, null, true);
                AppLog.d("deviceBindSuccessCloudDialog end getCloudPurchaseInformation");
            }
        }
    }

    /**
     * 获取暂时设备是否有云的状态
     *
     * @param deviceId
     * @return
     */
    public static boolean deviceHasCloud(int deviceId) {
        // Uses the cache-trying call; returns true only on success with a non-zero remaining-day
        // count.
        ResponseObject responseObject = PwSdk.PwModuleDevice.getCloudOrderTryCache(deviceId);
        if (responseObject.isSuc()) {
            PwModCloudInfo pwModCloudInfo = (PwModCloudInfo) responseObject.getResponseObject0();
            if (pwModCloudInfo != null && pwModCloudInfo.getmDayRemain() != 0) {
                return true;
            }
        }
        return false;
    }

    public static PwModCloudInfo getDeviceCloudOrder(int deviceId) {
        // Returns null when the call fails, as well as when it succeeds without info.
        ResponseObject responseObject = PwSdk.PwModuleDevice.getCloudOrder(deviceId);
        if (responseObject.isSuc()) {
            PwModCloudInfo pwModCloudInfo = (PwModCloudInfo) responseObject.getResponseObject0();
            return pwModCloudInfo;
        }
        return null;
    }

    public static int getCloudOrderDayRemain(int deviceId) {
        ResponseObject responseObject = PwSdk.PwModuleDevice.getCloudOrder(deviceId);
        // A result of 0 covers failure, missing info and no days left alike.
        if (responseObject.isSuc()) {
            PwModCloudInfo pwModCloudInfo = (PwModCloudInfo) responseObject.getResponseObject0();
            if (pwModCloudInfo != null)
                return pwModCloudInfo.getmDayRemain();
        }
        return 0;
    }

    public static PwDevice getCloudPurchaseCanPopupDialog(boolean isFirst) {
        // Walks the devices in DataRepoDevices in order, skipping those on a different server and
        // shared ones, and looks up each one's published offer by MAC.
        List<PwDevice> deviceList = DataRepoDevices.getInstance().getDeviceList();
        Map<String, CloudPurchase> allCloudPurchases = DataRepoCloudPurchases.getInstance().liveCloudPurchases.getValue();
        if (deviceList != null && deviceList.size() > 0) {
            for (int i = 0; i < deviceList.size(); i++) {
                PwDevice pwDevice = deviceList.get(i);
                if (pwDevice.isDifServer() || pwDevice.isShared()) {
                    continue;
                }
                if (pwDevice == null) {
                    continue;
                }
                String macAddress = pwDevice.getMac();
                CloudPurchase cloudPurchase = allCloudPurchases.get(macAddress);
                AppLog.d("[Device]refresh devices data 没有强制弹窗数据11");
                if (cloudPurchase != null && cloudPurchase.getCloud() != null) {
                    // An offer is eligible when its result code is 0 and it has either style 1, or
                    // function B with style 3.
                    if (cloudPurchase.getCloud().getResult_code() == 0 && (cloudPurchase.getCloud().getStyle() == 1 || (cloudPurchase.getCloud().getFunction().equalsIgnoreCase("B") && cloudPurchase.getCloud().getStyle() == 3))) {
                        //如果刚绑定成功或者设备在线，返回这个设备信息
                        //并且如果是强制弹窗，首先看这个设备是不是正在绑定的设备，其次看这个设备是不是强制弹窗的
                        if ((!cloudPurchase.isBindingSucceeded() && !pwDevice.isOnline()) || (isFirst && cloudPurchase.getCloud().getPriority() != 1 && !cloudPurchase.isBindingSucceeded())) {
                            // Skipped when the device is neither just bound nor online. On a first
                            // check it is also skipped unless the priority is 1 or it was just
                            // bound. Example: an online device with priority 2 that was not just
                            // bound is skipped when isFirst is true and returned when it is false.
                            continue;
                        }
                        // The first eligible device in list order wins; null means none qualified.
                        return pwDevice;
                    }
                }
            }
        }
        return null;
    }

    /**
     * 对设备列表进行初步的筛选
     */
    public static List<PwDevice> devicesListFilter(List<PwDevice> pwDeviceList, Context context, boolean isForce) {
        // Returns a new list and leaves the input unchanged; the list is empty when no user is
        // logged in.
        List<PwDevice> list = new ArrayList<>();
        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        //获取用户号
        if (clientInfo == null) {
            return list;
        }
        int userId = clientInfo.getUserId();
        // Read once, so every device in this call sees the same Monday answer.
        boolean toady_is_monday = ConstantSupportTimezone.isMondayToday();
        for (int i = 0; i < pwDeviceList.size(); i++) {//重新组装数据
            PwDevice pwDevice = pwDeviceList.get(i);
            AppLog.d("[Device]refresh devices data6");
            if (pwDevice == null) {
                continue;
            }
            //共享设备、异服务器设备、4G设备不判断
            if (pwDevice.isShared() || pwDevice.isDifServer() || pwDevice.isSupport4g()) {
                continue;
            }
            AppLog.d("[Device]refresh devices data6-" + pwDevice.isOnline() + "-" + pwDevice.isShared());
            AppLog.d("[Device]refresh devices data7");
            if (isForce || toady_is_monday) {//强制弹窗或者周一，忽略请求时间
                AppLog.d("[Device]refresh devices data12");
                list.add(pwDevice);
            } else {//不是
                AppLog.d("[Device]refresh devices data13");
                // Otherwise a device is included only once its saved next-request time has passed.
                if (deviceIsCanResquestApi(context, userId, pwDeviceList.get(i).getDeviceId())) {//是否到了允许请求时间
                    list.add(pwDevice);
                }
            }
        }
        return list;
    }

    private static boolean deviceIsCanResquestApi(Context context, int userId, int deviceId) {
        long currentTimeMillis = System.currentTimeMillis();
        // A stored 0 means no time was ever saved, so the request is allowed. Example: with a
        // stored 1,000,000 and now at 999,999 the result is false, while at 1,000,000 it is true.
        long theNextRequestTime = BizSpConfig.getDeviceTheNextRequestTime(context, userId, deviceId);
        //请求免疫时间为0或者当前时间大于请求免疫时间，去调用外网请求
        return theNextRequestTime == 0 || (currentTimeMillis - theNextRequestTime >= 0);
    }


    /**
     * 获取设备列表中非共享设备的信息，以mac为键拼成json字符串。
     *
     * @param devices
     * @return

     */
    public static String getDeviceInfo(List<PwDevice> devices) {
        // Maps each non-shared device's MAC to a seven-string array: id, name, firmware version or
        // empty, device param, server code, on or off, and the ownership word. That word is always
        // owner, since shared devices are skipped. A later device with the same MAC replaces an
        // earlier one.
        JSONObject dataJsonObject = new JSONObject();
        for (int i = 0; i < devices.size(); ++i) {
            boolean isShare = devices.get(i).isShared();
            if (!isShare) {
                List<String> jsonObjectTemp = new ArrayList<>();
                jsonObjectTemp.add(devices.get(i).getDeviceId() + "");
                jsonObjectTemp.add(devices.get(i).getDeviceName());
                PwModDevWifiInfo deviceFwInfo = CacheManager.getDeviceWifiInfo(devices.get(i).getDeviceId());
                if (deviceFwInfo == null) {
                    jsonObjectTemp.add("");//FwVersion/DType
                } else {
                    jsonObjectTemp.add(deviceFwInfo.getmVersion());//FwVersion/DType
                }
                jsonObjectTemp.add(devices.get(i).getDeviceParam() + "");
                jsonObjectTemp.add(devices.get(i).getServerCode());
                jsonObjectTemp.add(devices.get(i).isOnline() ? "on" : "off");
                jsonObjectTemp.add(devices.get(i).isShared() ? "share" : "owner");
                JSONArray jsonArrayTemp = new JSONArray(jsonObjectTemp);//字符串数组
                try {
                    dataJsonObject.put(devices.get(i).getMac(), jsonArrayTemp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return dataJsonObject.toString();
    }

}
