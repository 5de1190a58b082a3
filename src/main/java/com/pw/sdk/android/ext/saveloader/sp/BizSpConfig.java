/*
 * Stores and reads app and device settings in Android shared-preference files through the
 * PrefStore wrapper, with every accessor a static method and the class holding no fields of its
 * own. Each call builds a new SharedPrefStore and calls init with a file name before any get, put
 * or remove. It then derives a key, either a fixed constant or a format pattern filled with user,
 * device, channel or sub ids, and reads or writes an int, long, boolean, string, string set, or a
 * Gson JSON form of a model. The only state the methods share is the preference files: mostly
 * "sp_config", plus "NoNetDevInfo" and one "sp_config_" file per user. Setters and getters are
 * paired by building the same key, and a few methods build on others: the launch counter,
 * saveDevice, the write-once preinstall time and the string overloads of the config-server
 * setters.
 */
package com.pw.sdk.android.ext.saveloader.sp;

import android.content.Context;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.pw.sdk.android.ext.model.base.biz.ModelBizConfigServer;
import com.pw.sdk.android.ext.model.base.biz.ModelBizConfigServerDomain;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastAlarm;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastFeedback;
import com.pw.sdk.android.ext.model.base.biz.ModelBizLastLogin;
import com.pw.sdk.android.ext.model.base.biz.ModelWifiPasswordSet;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.param.response.ResponseInt;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 配置数据存储
 */
public class BizSpConfig {

    /**
     * 绑定日志
     */
    public final static String SP_KEY_IPC_BIND_LOG = "SP_KEY_IPC_BIND_LOG";
    /**
     * 绑定日志的MAC
     */
    public final static String SP_KEY_IPC_BIND_MAC_LOG = "SP_KEY_IPC_BIND_MAC_LOG";
    /**
     * 绑定日志定时器标志
     */
    public final static String SP_KEY_IPC_BIND_TIMER = "SP_KEY_IPC_BIND_TIMER";

    /**
     * google订阅信息
     */
    public static final String SP_GOOGLE_PAY_SCRIBER_KEY = "sp_google_pay_scriber_key";

    private static final String SP_KEY_ALEXA_TOKEN = "SP_KEY_ALEXA_TOKEN";

    // 判断是否需要重新登陆
    public static final String SP_KEY_USER_NEED_RELOGIN = "sp_key_user_need_relogin";
    // 上次的同步时本地的绝对修改时间戳
    public final static String SP_KEY_USER_LOCAL_LAST_ABS_MODIFY_TIME = "sp_key_user_local_last_abs_modify_time-%d";
    // 本地查询设备列表的时间戳
    public final static String SP_KEY_USER_QUERY_DEVICE_LIST_TIME = "sp_key_user_query_device_list_time-%d";
    // WIFI密码
    private static final String SP_KEY_WIFI_PASSWORD_SET = "sp_key_wifi_password_set";
    // 最后一次的反馈信息
    private static final String SP_KEY_LAST_FEEDBACk = "sp_key_last_feedback";
    // 最后一次的报警信息
    private static final String SP_KEY_LAST_ALARM = "sp_key_last_alarm";
    // 参数保存文件
    private static final String SP_FILE_NAME = "sp_config";
    // 上次登陆的用户
    private static final String SP_KEY_LAST_LOGIN = "sp_key_last_login";
    // 登陆账号的历史记录
    private static final String SP_KEY_ACCOUNT_HISTORY = "sp_key_account_history";
    // 应用启动次数
    private static final String SP_KEY_APP_LAUNCH_COUNT = "sp_key_app_launch_count";
    /**
     * Holds a long written by setLastAccountServerInfo, whose parameter is a time value, and read
     * back with getLong2.
     */
    private static final String SP_KEY_LAST_ACCOUNT_SERVER_INFO = "sp_key_last_account_server_info";
    // 配置服务器信息
    private static final String SP_KEY_CONFIG_SERVER = "sp_key_config_server";
    // 配置服务域名
    private static final String SP_KEY_CONFIG_SERVER_DOMAIN = "sp_key_config_server_domain";
    // 上次手机登录的服务器
    private static final String SP_KEY_LAST_MOBILE_LOGIN_SERVER = "sp_key_last_mobile_login_server";
    // 用户文件名
    private static final String SP_USER_FILE_NAME_ = "sp_config_";
    // 用户设备
    public static final String SP_KEY_DEVICE_LIST = "sp_key_device_list-%d";
    // 当前用户的设备
    public static final String SP_KEY_DEVICE_STRING_LIST = "sp_key_device_list-string-%d";
    // 设备下一次请求时间
    public static final String SP_KEY_DEVICE_THE_NEXT_REQUEST_TIME = "sp_key_device_the_next_request_time-%d-%d";
    //摄像机4G流量余额提醒
    public final static String SP_KEY_THE_NEXT_BALANCE_OF_CAMERA4G_TRAFFIC_REMIND = "sp_key_the_next_balance_of_camera4g_traffic_remind-%d-%d";
    //红外夜视版本
    public final static String SP_KEY_DEVICE_INFRAREDNIGHTVERSION = "sp_key_device_infrarednightversion-%d";
    //modledstate 的 bright 值
    public final static String SP_KEY_PRESENTER_PLAY_FUNCTION_MODLEDSTATE_BRIGHT = "sp_key_presenter_play_function_modledstate_bright-%d-%d";
    //云购买信息
    public final static String SP_KEY_DEVICE_CLOUD_PURCHASE_INFORMATION = "sp_key_device_cloud_purchase_information-%d-%s";
    //云预装时间
    public final static String SP_KEY_DEVICE_CLOUD_PURCHASE_PREINSTALL_TIME = "sp_key_device_cloud_purchase_preinstall_time-%d-%d";
    //设备popup弹窗频率
    public final static String SP_KEY_POPUP_FREQUENCY = "sp_key_popup_frequency-%d";
    //设备popup弹窗下一次时间
    public final static String SP_KEY_THE_NEXT_POPUP_TIME = "sp_key_the_next_popup_time-%d";
    //4g卡信息从服务器获取的信息
    public final static String SP_KEY_GET_4G_CARD_INFO_FROM_SERVER = "sp_key_get_4g_card_info_from_server-%d-%s";
    public static final String SP_APP_UPGRADE_TIME =  "sp_app_upgrade_time";
    /**
     * Prefix only; the order-param methods append "_" + deviceId + "_" + channelId to it, so each
     * device and channel pair gets its own entry.
     */
    public static final String SP_KEY_LAST_ORDER_PARAM = "SP_KEY_LAST_ORDER_PARAM";
    //本地记录用户的设备分组信息
    private final static String SP_KEY_USER_DEVICE_GROUPS_INFO = "sp_key_user_device_groups_info";
    //设备解码类型配置
    private static final String SP_KEY_VIDEO_DECODE_TYPE = "sp_key_video_decode_type";
    /**
     * Only setPrivacyPolicy writes this key, and it always writes true; the key is public, so
     * deleteByKey can clear it.
     */
    public static final String SP_KEY_PRIVACY_POLICY_AND_USER_AGREEMENT = "sp_key_privacy_policy_and_user_agreement";
    // 第一次登录
    public static final String SP_KEY_FIRSTLOGIN = "sp_key_firstlogin";
    //用户上一次同步时服务器绝对修改时间戳
    public final static String SP_KEY_USER_LAST_ABS_MODIFY_TIME = "sp_key_user_last_abs_modify_time-%d";
    //时区同步忽略时间
    private final static String SP_KEY_LAST_TIME_ZONE_SYNC_IGNORE_TIME = "sp_key_last_time_zone_sync_ignore_time";

    /**
     * The userId fills the %d in the pattern, so userId 42 gives
     * "sp_key_user_query_device_list_time-42" and each user keeps a separate timestamp in
     * "sp_config".
     */
    public static void setLocalQueryDeviceListTime(Context context, int userId, long time) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_USER_QUERY_DEVICE_LIST_TIME, userId);
        pStore.putLong2(key, time);
    }

    /**
     * Builds the same key as the setter with the same pattern and locale, which is what makes the
     * two methods address one entry; the result is whatever getLong2 returns for that key.
     */
    public static long getLocalQueryDeviceListTime(Context context, int userId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_USER_QUERY_DEVICE_LIST_TIME, userId);
        return pStore.getLong2(key);
    }

    /**
     * Stores a local timestamp per user under its own pattern; it is separate from the server-side
     * value handled by setAbsLastModifyTime, which uses another key and another type.
     */
    public static void setLocalAbsLastModifyTime(Context context, int userId, long time) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_USER_LOCAL_LAST_ABS_MODIFY_TIME, userId);
        pStore.putLong2(key, time);
    }

    public static long getLocalAbsLastModifyTime(Context context, int userId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_USER_LOCAL_LAST_ABS_MODIFY_TIME, userId);
        return pStore.getLong2(key);
    }

    /**
     * Unlike its local counterpart, this value is stored as an int through putInt2, so it must be
     * read with the int reader in getAbsLastModifyTime and not with getLong2.
     */
    public static void setAbsLastModifyTime(Context context, int userId, int time) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_USER_LAST_ABS_MODIFY_TIME, userId);
        pStore.putInt2(key, time);
    }

    /**
     * Reads through getIntOrZero, the same int reader setAbsLastModifyTime's putInt2 pairs with.
     */
    public static int getAbsLastModifyTime(Context context, int userId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_USER_LAST_ABS_MODIFY_TIME, userId);
        return pStore.getIntOrZero(key);
    }

    /**
     * Global key with no id in it, so one decode type applies to the whole app.
     */
    public static int getVideoDecodeType(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        return pStore.getIntOrZero(SP_KEY_VIDEO_DECODE_TYPE);
    }

    public static void setVideoDecodeType(Context context, int value) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putInt2(SP_KEY_VIDEO_DECODE_TYPE, value);
    }

    /**
     * Read side of the counter that setAppLaunchCount increments.
     */
    public static int getAppLaunchCount(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        return pStore.getIntOrZero(SP_KEY_APP_LAUNCH_COUNT);
    }

    /**
     * Increments by reading the current value through getAppLaunchCount, which opens its own store
     * on the same file, then writing the value plus one; a stored 3 becomes 4.
     */
    public static void setAppLaunchCount(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        int count = getAppLaunchCount(context);
        count++;
        pStore.putInt2(SP_KEY_APP_LAUNCH_COUNT, count);
    }

    /**
     * Returns the set as getStringSet2 yields it; the whole history is one string-set entry under
     * a single key.
     */
    public static Set<String> getAccountHistory(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        return pStore.getStringSet2(SP_KEY_ACCOUNT_HISTORY);
    }

    /**
     * Replaces the whole stored set with accountSet; adding one account means reading the set,
     * adding to it and passing the full set back.
     */
    public static void setAccountHistory(Context context, Set<String> accountSet) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putStringSet2(SP_KEY_ACCOUNT_HISTORY, accountSet);
    }

    /**
     * The key is joined by plain concatenation: deviceId 12 and channelId 3 give
     * "SP_KEY_LAST_ORDER_PARAM_12_3".
     */
    public static String getLastOrderParam(Context context, int deviceId, int channelId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = SP_KEY_LAST_ORDER_PARAM + "_" + deviceId + "_" + channelId;
        return pStore.getString2(key);
    }

    /**
     * Must build its key exactly like getLastOrderParam so that a later read finds the value.
     */
    public static void setLastOrderParam(Context context, int deviceId, int channelId, String orderParam) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = SP_KEY_LAST_ORDER_PARAM + "_" + deviceId + "_" + channelId;
        pStore.putString2(key, orderParam);
    }

    /**
     * The key joins four parts with "_": deviceId 12, channelId 3 and scriberOid "abc" give
     * "sp_google_pay_scriber_key_12_3_abc"; a null scriberOid is joined as the text "null".
     */
    public static int getGooglePaySubscrber(Context context, int deviceId, int channelId, String scriberOid) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = SP_GOOGLE_PAY_SCRIBER_KEY + "_" + deviceId + "_" + channelId + "_" + scriberOid;
        // Reads with getIntOrMinusOne, unlike the getIntOrZero reads used elsewhere in this class.
        return pStore.getIntOrMinusOne(key);
    }

    /**
     * Writes the status under the same four-part key that getGooglePaySubscrber reads.
     */
    public static void setGooglePaySubscrber(Context context, int deviceId, int channelId, String scriberOid, int status) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = SP_GOOGLE_PAY_SCRIBER_KEY + "_" + deviceId + "_" + channelId + "_" + scriberOid;
        pStore.putInt2(key, status);
    }

    /**
     * Gson returns null when the stored string is null or empty, so callers must check the result
     * for null before using it.
     */
    public static ModelBizLastLogin getLastAccount(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String json = pStore.getString2(SP_KEY_LAST_LOGIN);
        return new Gson().fromJson(json, ModelBizLastLogin.class);
    }

    /**
     * Serialises the whole model to one JSON string; passing null stores the text "null", which
     * getLastAccount turns back into null.
     */
    public static void setLastAccount(Context context, ModelBizLastLogin modelLastLogin) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putString2(SP_KEY_LAST_LOGIN, new Gson().toJson(modelLastLogin));
    }

    /**
     * Plain long entry in "sp_config" under a fixed key.
     */
    public static long getLastAccountServerInfo(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        return pStore.getLong2(SP_KEY_LAST_ACCOUNT_SERVER_INFO);
    }

    public static void setLastAccountServerInfo(Context context, long time) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putLong2(SP_KEY_LAST_ACCOUNT_SERVER_INFO, time);
    }

    /**
     * Same JSON round trip as getLastAccount, and it can also return null when nothing usable is
     * stored.
     */
    public static ModelBizLastFeedback getLastFeedback(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String json = pStore.getString2(SP_KEY_LAST_FEEDBACk);
        return new Gson().fromJson(json, ModelBizLastFeedback.class);
    }

    public static void setLastFeedback(Context context, ModelBizLastFeedback modelLastFeedback) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putString2(SP_KEY_LAST_FEEDBACk, new Gson().toJson(modelLastFeedback));
    }

    /**
     * Deserialises the alarm model from its JSON entry, so a missing entry yields null rather than
     * an empty model.
     */
    public static ModelBizLastAlarm getLastAlarm(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String json = pStore.getString2(SP_KEY_LAST_ALARM);
        return new Gson().fromJson(json, ModelBizLastAlarm.class);
    }

    public static void setLastAlarm(Context context, ModelBizLastAlarm modelBizLastAlarm) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putString2(SP_KEY_LAST_ALARM, new Gson().toJson(modelBizLastAlarm));
    }

    /**
     * Returns the Wi-Fi password model parsed from JSON, or null when the stored string is null or
     * empty.
     */
    public static ModelWifiPasswordSet getWifiPasswordSet(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String json = pStore.getString2(SP_KEY_WIFI_PASSWORD_SET);
        return new Gson().fromJson(json, ModelWifiPasswordSet.class);
    }

    /**
     * Overwrites the entire stored Wi-Fi password record with the JSON of the given model.
     */
    public static void setWifiPasswordSet(Context context, ModelWifiPasswordSet wifiPasswordSet) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putString2(SP_KEY_WIFI_PASSWORD_SET, new Gson().toJson(wifiPasswordSet));
    }

    /**
     * Both setConfigServer overloads write to this one key, so this returns whichever overload ran
     * last.
     */
    public static ModelBizConfigServer getConfigServer(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String json = pStore.getString2(SP_KEY_CONFIG_SERVER);
        return new Gson().fromJson(json, ModelBizConfigServer.class);
    }

    /**
     * Stores the full model as given, replacing every field saved before.
     */
    public static void setConfigServer(Context context, ModelBizConfigServer modelBizConfigServer) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putString2(SP_KEY_CONFIG_SERVER, new Gson().toJson(modelBizConfigServer));
    }

    /**
     * Writes a new model that has only the country code set, so any other fields saved earlier are
     * replaced by the defaults of a new ModelBizConfigServer.
     */
    public static void setConfigServer(Context context, String countryCode) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        ModelBizConfigServer configServer = new ModelBizConfigServer();
        configServer.setCountryCode(countryCode);
        pStore.putString2(SP_KEY_CONFIG_SERVER, new Gson().toJson(configServer));
    }

    /**
     * Returns the domain model parsed from its JSON entry; both setConfigServerDomain overloads
     * write here.
     */
    public static ModelBizConfigServerDomain getConfigServerDomain(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String json = pStore.getString2(SP_KEY_CONFIG_SERVER_DOMAIN);
        return new Gson().fromJson(json, ModelBizConfigServerDomain.class);
    }

    public static void setConfigServerDomain(Context context, ModelBizConfigServerDomain modelBizConfigServerDomain) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putString2(SP_KEY_CONFIG_SERVER_DOMAIN, new Gson().toJson(modelBizConfigServerDomain));
    }

    /**
     * Wraps the domain string in a new model and hands it to the model overload, so both overloads
     * store the same JSON form under the same key.
     */
    public static void setConfigServerDomain(Context context, String serverDomain) {
        ModelBizConfigServerDomain configServerDomain = new ModelBizConfigServerDomain();
        configServerDomain.setServerDomain(serverDomain);
        setConfigServerDomain(context, configServerDomain);
    }

    /**
     * set current alarm page
     */
    public static void setCurrentAlermPage(Context context, boolean currentAlermPage) {
        // The key constant is declared below this method; that compiles because a static final
        // String with a literal value is a compile-time constant.
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putBoolean2(SP_KEY_CURRENT_ALERM_PAGE, currentAlermPage);
    }

    private static final String SP_KEY_CURRENT_ALERM_PAGE = "sp_key_current_alerm_page";

    /**
     * get current alarm page
     */
    public static boolean getCurrentAlermPage(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // Read with getBooleanOrTrue, so the value depends on that reader's result when the key
        // has never been written.
        return pStore.getBooleanOrTrue(SP_KEY_CURRENT_ALERM_PAGE);
    }

    /**
     * set firstlogin
     */
    public static void setFirstLogin(Context context, boolean firstlogin) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putBoolean2(SP_KEY_FIRSTLOGIN, firstlogin);
    }

    /**
     * get firstlogin
     */
    public static boolean getFirstLogin(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // Uses the same getBooleanOrTrue reader as getCurrentAlermPage; setFirstLogin writes this
        // key with putBoolean2.
        return pStore.getBooleanOrTrue(SP_KEY_FIRSTLOGIN);
    }

    /**
     * Read-modify-write of the whole device map for one key: it loads the map, puts the device
     * under its device id and writes the full map back as JSON.
     */
    public static void saveDevice(Context context, int imei, PwDevice pwDevice) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_STRING_LIST, imei);
        Map<Integer, PwDevice> deviceMap = getDevices(context, imei);
        // A device whose id is already in the map replaces the old entry, so a map {7:A} saved
        // with a new device 7 becomes {7:B}, and with a device 9 it becomes {7:A, 9:B}.
        deviceMap.put(pwDevice.getDeviceId(), pwDevice);
        // Serialises with an explicit Integer-to-PwDevice map type, which is the same type
        // getDevices uses to parse it back.
        String json = GsonUtils.toJson(deviceMap, GsonUtils.getMapType(Integer.class, PwDevice.class));
        pStore.putString2(key, json);
    }

    /**
     * Writes the caller's string directly under the device-list key; getDevices parses that key as
     * an Integer-to-PwDevice JSON map, so the string must have that shape.
     */
    public static void saveDevices(Context context, int imei, String deviceList) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_STRING_LIST, imei);
        pStore.putString2(key, deviceList);
    }

    /**
     * Removes the whole device map for this key, so a later getDevices returns an empty map.
     */
    public static void deleteDevices(Context context, int imei) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_STRING_LIST, imei);
        pStore.remove(key);
    }

    /**
     * Returns a new empty HashMap when nothing usable is stored, so saveDevice can put into the
     * result without a null check in that case.
     */
    public static Map<Integer, PwDevice> getDevices(Context context, int imei) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_STRING_LIST, imei);
        String json = pStore.getString2(key);
        Map<Integer, PwDevice> deviceMap = new HashMap<>();
        // StringUtils.isSpace is true for null and for strings made only of whitespace, so both
        // cases skip parsing and keep the empty map.
        if (!StringUtils.isSpace(json)) {
            // Replaces the empty map with the parsed one; the map type must match the one
            // saveDevice serialises with.
            deviceMap = GsonUtils.fromJson(json, GsonUtils.getMapType(Integer.class, PwDevice.class));
        }
        return deviceMap;
    }

    /**
     * Writes the flag that getNeedRelogin reads under the same fixed key.
     */
    public static void setNeedRelogin(Context context, boolean needRelogin) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putBoolean2(SP_KEY_USER_NEED_RELOGIN, needRelogin);
    }

    /**
     * Uses getBooleanOrTrue, so this depends on that reader's result both before any write and
     * after delNeedRelogin removes the key.
     */
    public static boolean getNeedRelogin(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        return pStore.getBooleanOrTrue(SP_KEY_USER_NEED_RELOGIN);
    }

    /**
     * Removes the key instead of writing false, so the next getNeedRelogin read goes through the
     * reader's missing-key path.
     */
    public static void delNeedRelogin(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.remove(SP_KEY_USER_NEED_RELOGIN);
    }

    /**
     * The pattern mixes %d and %s: deviceId 5 and imei "x" give
     * "sp_key_get_4g_card_info_from_server-5-x"; the last parameter, named key, is the stored
     * value, not the key.
     */
    public static void set4GCardInfoFromServer(Context context, int deviceId, String imei, String key) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String keyName = String.format(Locale.getDefault(), SP_KEY_GET_4G_CARD_INFO_FROM_SERVER, deviceId, imei);
        pStore.putString2(keyName, key);
    }

    /**
     * Read through getStringOrNull with the same two-part key the setter builds.
     */
    public static String get4GCardInfoFromServer(Context context, int deviceId, String imei) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String keyName = String.format(Locale.getDefault(), SP_KEY_GET_4G_CARD_INFO_FROM_SERVER, deviceId, imei);
        return pStore.getStringOrNull(keyName);
    }

    /***
     * 摄像机4G流量余额提醒
     */
    public static void setTheNextBalanceOfCamera4gTrafficRemind(Context context, int imei, int subid, int number) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // Both ids fill the pattern, so imei 5 and subid 2 give
        // "sp_key_the_next_balance_of_camera4g_traffic_remind-5-2".
        String key = String.format(Locale.getDefault(), SP_KEY_THE_NEXT_BALANCE_OF_CAMERA4G_TRAFFIC_REMIND, imei, subid);
        pStore.putInt2(key, number);
    }

    /***
     * 摄像机4G流量余额提醒
     */
    public static int getTheNextBalanceOfCamera4gTrafficRemind(Context context, int imei, int subid) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_THE_NEXT_BALANCE_OF_CAMERA4G_TRAFFIC_REMIND, imei, subid);
        // Read through getIntOrMinusOne, a different reader from the getIntOrZero used for the
        // bright value.
        return pStore.getIntOrMinusOne(key);
    }

    /***
     * 设备popup弹窗下一次时间
     */
    public static void setTheNextPopupTime(Context context, int imei, long timeStamp) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // One entry per imei value; setTheNextPopupTime and getTheNextPopupTime build the same key
        // from the same pattern.
        String key = String.format(Locale.getDefault(), SP_KEY_THE_NEXT_POPUP_TIME, imei);
        pStore.putLong2(key, timeStamp);
    }

    /***
     * 设备popup弹窗下一次时间
     */
    public static long getTheNextPopupTime(Context context, int imei) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_THE_NEXT_POPUP_TIME, imei);
        return pStore.getLong2(key);
    }

    /**
     * Stores only value.getResCode(); a null value throws a NullPointerException before anything
     * is written.
     */
    public static void setSupportInfraredNightVersion(Context context, int channelId, ResponseInt value) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_INFRAREDNIGHTVERSION, channelId);
        pStore.putInt2(key, value.getResCode());
    }

    public static int getSupportInfraredNightVersion(Context context, int channelId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_INFRAREDNIGHTVERSION, channelId);
        // Reads the stored response code with getIntOrMinusOne under the per-channel key.
        return pStore.getIntOrMinusOne(key);
    }

    /**
     * Keyed by channelId and subId, so channelId 1 and subId 0 give
     * "sp_key_presenter_play_function_modledstate_bright-1-0".
     */
    public static void setPresenterPlayFunctionModledstateBright(Context context, int channelId, int subId, int value) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_PRESENTER_PLAY_FUNCTION_MODLEDSTATE_BRIGHT, channelId, subId);
        pStore.putInt2(key, value);
    }

    public static int getPresenterPlayFunctionModledstateBright(Context context, int channelId, int subId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_PRESENTER_PLAY_FUNCTION_MODLEDSTATE_BRIGHT, channelId, subId);
        // Read with getIntOrZero under the same channel and sub-id key.
        return pStore.getIntOrZero(key);
    }

    /***
     * 云购买信息
     */
    public static void setSpKeyDeviceCloudPurchaseInformation(Context context, int channelId, String ssid, String value) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // The ssid string fills the %s in the pattern, so the same channel with a different ssid
        // is stored as a separate entry.
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_CLOUD_PURCHASE_INFORMATION, channelId, ssid);
        pStore.putString2(key, value);
    }

    public static String getSpKeyDeviceCloudPurchaseInformation(Context context, int channelId, String ssid) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_CLOUD_PURCHASE_INFORMATION, channelId, ssid);
        // Read through getStringOrNull with the channel-and-ssid key the setter builds.
        return pStore.getStringOrNull(key);
    }

    /***
     * 只在尚未保存过预装时间时写入
     */
    public static void setSpKeyDeviceCloudPurchasePreinstallTime(Context context, int channelId, int subId, long time) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_CLOUD_PURCHASE_PREINSTALL_TIME, channelId, subId);
        // Writes only when the stored value is zero or negative: a stored 500 stays 500 when
        // called with 900, while a stored 0 is replaced by 900; to overwrite a set value, remove
        // the key first.
        if (getSpKeyDeviceCloudPurchasePreinstallTime(context, channelId, subId) <= 0) {
            pStore.putLong2(key, time);
        }
    }

    public static long getSpKeyDeviceCloudPurchasePreinstallTime(Context context, int channelId, int subId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_CLOUD_PURCHASE_PREINSTALL_TIME, channelId, subId);
        // Also called by the setter as the guard for its write-once check.
        return pStore.getLong2(key);
    }

    public static void setSpKeyPopupFrequency(Context context, int imei, long timeStamp) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // Despite the timeStamp parameter name, this is the popup-frequency entry, a separate key
        // from the next-popup-time entry for the same imei.
        String key = String.format(Locale.getDefault(), SP_KEY_POPUP_FREQUENCY, imei);
        pStore.putLong2(key, timeStamp);
    }

    public static long getSpKeyPopupFrequency(Context context, int imei) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_POPUP_FREQUENCY, imei);
        // Read with getLong2 under the per-imei frequency key that setSpKeyPopupFrequency writes.
        return pStore.getLong2(key);
    }

    /**
     * Two %d slots, filled with channelId and subId by the paired methods below.
     */
    public static final String SP_KEY_DEVICE_SCARLET_LETTER_IS_SHOW_TODAY = "sp_key_device_scarlet_letter_is_show_today-%d-%d";

    /***
     * 云购买信息:查询红字内容
     */
    public static void setSpKeyDeviceScarletLetterIsShowToday(Context context, int channelId, int subId, String value) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // Stores the value as a string under the channel-and-sub-id key.
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_SCARLET_LETTER_IS_SHOW_TODAY, channelId, subId);
        pStore.putString2(key, value);
    }

    /***
     * 云购买信息:查询红字内容
     */
    public static String getSpKeyDeviceScarletLetterIsShowToday(Context context, int channelId, int subId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_KEY_DEVICE_SCARLET_LETTER_IS_SHOW_TODAY, channelId, subId);
        // Read through getStringOrNull, like the other string entries in this class that have no
        // fallback value.
        return pStore.getStringOrNull(key);
    }

    /**
     * 按 key 删除缓存
     */
    public static void deleteByKey(Context context, String key) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.remove(key);
    }

    /**
     * Like deleteByKey, it works only on "sp_config", and each key is removed with its own remove
     * call.
     */
    public static void deleteByKeys(Context context, List<String> keys) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // A null list returns without removing anything; the store has already been set up by
        // then, but no entry is touched.
        if (keys == null) {
            return;
        }
        for (int i = 0; i < keys.size(); i++) {
            pStore.remove(keys.get(i));
        }

    }

    /**
     * 查看app版本升级时保存的时间
     */
    public static long getAppUpgradeTime(Context context, int deviceId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // Same key-building step as setAppUpgradeTime, so the getter and setter stay paired.
        String key = String.format(Locale.getDefault(), SP_APP_UPGRADE_TIME, deviceId);
        return pStore.getLong2(key);
    }

    /**
     * 保存app版本升级时的时间
     */
    public static void setAppUpgradeTime(Context context, int deviceId, long appUpgradeTime) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        String key = String.format(Locale.getDefault(), SP_APP_UPGRADE_TIME, deviceId);
        pStore.putLong2(key, appUpgradeTime);
    }

    /**
     * 保存绑定的 mac 地址
     */
    public static void setIpcBindMacLog(Context context, String mac, String future) {
        // Stores the two parts as one string joined with ":", so mac "m1" and future "f1" are
        // saved as "m1:f1"; readers get the joined string back.
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putString2(SP_KEY_IPC_BIND_MAC_LOG, mac + ":" + future);
    }

    /**
     * 查看绑定的 mac 地址
     */
    public static String getIpcBindMacLog(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // Returns the joined string as stored; getString2 does no splitting.
        return pStore.getString2(SP_KEY_IPC_BIND_MAC_LOG);
    }

    /**
     * 保存绑定日志打印的标志
     */
    public static void setIpcBindLog(Context context) {
        // Always writes true; since the key is public, it can be passed to deleteByKey or
        // deleteByKeys to clear the flag.
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putBoolean2(SP_KEY_IPC_BIND_LOG, true);
    }

    /**
     * 获取查询设备日志打印的标志
     */
    public static boolean getIpcBindLog(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // Read with getBooleanOrFalse, the reader paired with the true-only setter above.
        return pStore.getBooleanOrFalse(SP_KEY_IPC_BIND_LOG);
    }

    /**
     * Like setIpcBindLog, this only ever writes true; clearing it goes through deleteByKey with
     * the public timer key.
     */
    public static void setIpcBindTimer(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putBoolean2(SP_KEY_IPC_BIND_TIMER, true);
    }

    /**
     * 扫描手机网络设备定时器标志
     */
    public static boolean getIpcBindTimer(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        return pStore.getBooleanOrFalse(SP_KEY_IPC_BIND_TIMER);
    }

    /**
     * Uses its own file "NoNetDevInfo" and key "PwSearchDev" instead of "sp_config", so this entry
     * is separate from everything the main file holds.
     */
    public static void setNoNetPwSearchDev(Context context, String pwSearchDev) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, "NoNetDevInfo");
        pStore.putString2("PwSearchDev", pwSearchDev);
    }

    /***
     * 删除无网设备信息
     */
    public static void deleteNoNetDev(Context context) {
        // The only method here that removes the no-network entry, because deleteByKey and
        // deleteByKeys work on "sp_config" only.
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, "NoNetDevInfo");
        pStore.remove("PwSearchDev");
    }

    /**
     * 获取无网设备信息
     */
    public static String getNoNetPwSearchDev(Context context) {
        // Reads the same file and key that setNoNetPwSearchDev writes.
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, "NoNetDevInfo");
        String pwSearchDev = pStore.getString2("PwSearchDev");
        return pwSearchDev;
    }

    /**
     * Each user gets a file of their own named by concatenation: userId "42" opens "sp_config_42".
     */
    public static void setUserDeviceGroupsInfo(Context context, String userId, String jsonStr) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_USER_FILE_NAME_ + userId);
        pStore.putString2(SP_KEY_USER_DEVICE_GROUPS_INFO, jsonStr);
    }

    /**
     * The userId must match the string given to setUserDeviceGroupsInfo, because it picks the
     * file, not just the key.
     */
    public static String getUserDeviceGroupsInfo(Context context, String userId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_USER_FILE_NAME_ + userId);
        return pStore.getString2(SP_KEY_USER_DEVICE_GROUPS_INFO);
    }

    public static long getDeviceTheNextRequestTime(Context context, int deviceId, int subId) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // The pattern literal is the same text as SP_KEY_DEVICE_THE_NEXT_REQUEST_TIME, and the
        // setter repeats it, so a change to the key has to be made in all three places.
        String key = String.format(Locale.getDefault(), "sp_key_device_the_next_request_time-%d-%d", deviceId, subId);
        return pStore.getLong2(key);
    }

    public static void setDeviceTheNextRequestTime(Context context, int deviceId, int subId, long time) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // deviceId and subId fill the two %d slots, so deviceId 8 and subId 1 give
        // "sp_key_device_the_next_request_time-8-1".
        String key = String.format(Locale.getDefault(), "sp_key_device_the_next_request_time-%d-%d", deviceId, subId);
        pStore.putLong2(key, time);
    }

    /**
     * A one-way flag: only true is ever written here, and the key stays set until it is removed.
     */
    public static void setPrivacyPolicy(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putBoolean2(SP_KEY_PRIVACY_POLICY_AND_USER_AGREEMENT, true);
    }

    public static boolean getPrivacyPolicy(Context context) {

        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        // Read with getBooleanOrFalse under the same fixed key setPrivacyPolicy writes.
        return pStore.getBooleanOrFalse(SP_KEY_PRIVACY_POLICY_AND_USER_AGREEMENT);

    }

    /**
     * Single global timestamp with no user or device id in its key.
     */
    public static long getLastTimeZoneIgnoreTime(Context context) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        return pStore.getLong2(SP_KEY_LAST_TIME_ZONE_SYNC_IGNORE_TIME);
    }

    /**
     * Overwrites the one global ignore time read by getLastTimeZoneIgnoreTime.
     */
    public static void setLastTimeZoneIgnoreTime(Context context, long time) {
        PrefStore pStore = new SharedPrefStore();
        pStore.init(context, SP_FILE_NAME);
        pStore.putLong2(SP_KEY_LAST_TIME_ZONE_SYNC_IGNORE_TIME, time);
    }

}
