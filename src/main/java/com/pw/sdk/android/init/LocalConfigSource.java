/*
 * Stores a JSON initialization config in a key-value preference store under fixed keys and reads
 * single entries back. saveConfig parses the JSON and copies each recognized section to its own
 * key, as JSON text or as a plain string. It also builds a calibration map from lens_config, and
 * it sets the saved flag only once every section has been handled. Entries tied to a region or
 * partner are keyed by a prefix plus the uppercased name, so "cn" and "CN" share one entry. A
 * section missing from a later config keeps the value an earlier save wrote, so saves merge rather
 * than replace.
 */
package com.pw.sdk.android.init;

import android.text.TextUtils;

import app.net.IpUtils;
import app.prefs.PrefStore;

import com.pw.sdk.android.JSONUtil;
import com.pw.sdk.android.biz.ObjectUtil;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本地配置源
 * Local configuration source, kept in the preference storage
 */
public class LocalConfigSource implements IConfigSource {
    /**
     * Holds the region passed to the last saveConfig call whose region and config were both
     * non-empty.
     */
    public static final String PW_SERVER_DOMAIN_REGION = "svr_domain_region";

    // 保存 初始化配置 的是否完成
    //save config initialization
    public static final String PW_INIT_CONFIG_SAVED = "PW_INIT_CONFIG_SAVED";

    public static final Object SyncSpLock = new Object();

    public static final String PW_SERVER_MGR_IP = "PW_SERVER_MGR_IP";
    public static final String PW_THREE_OPER_TYPE = "PW_THREE_OPER_TYPE";

    public static final String PW_SERVER_IP_WEB_CN = "PW_SERVER_IP_WEB_CN";
    public static final String PW_SERVER_IP_WEB_EN = "PW_SERVER_IP_WEB_EN";

    /**
     * The full key is this prefix plus the uppercased region, so region "cn" is stored under
     * PW_INIT_CONFIG_SERVER_CODE_CN.
     */
    public static final String PW_INIT_CONFIG_SERVER_CODE_HEAD = "PW_INIT_CONFIG_SERVER_CODE_";

    public static final String PW_SDK_NET_TYPE = "PW_SDK_NET_TYPE";

    public static final String PW_SDK_SERVER_IP = "PW_SDK_SERVER_IP";
    public static final String PW_SDK_CAMERA_TYPE = "PW_SDK_CAMERA_TYPE";

    public static final String PW_SDK_LENS_CONFIG = "PW_SDK_LENS_CONFIG";
    public static final String PW_SDK_BARREL_CORRECT_ALL = "PW_SDK_BARREL_CORRECT_ALL";

    public static final String PW_SDK_TRIGGER_WEB_EVENTS = "PW_SDK_TRIGGER_WEB_EVENTS";
    public static final String PW_SDK_FUNC_DOWN_PPS = "PW_SDK_FUNC_DOWN_PPS";

    public static final String PW_SDK_IOT_SERVER_IP_2 = "PW_SDK_IOT_server_ip_2";

    public static final String PW_SDK_IOT_PRODUCT_LIST = "PW_SDK_IOT_PRODUCT_LIST";

    public static final String PW_SDK_SOFT_DECODER_MODEL = "PW_SDK_SOFT_DECODER_MODEL";

    public static final String PW_SDK_PING_LIST = "PW_SDK_PING_LIST";

    public static final String PW_SDK_PING_END_TIME = "PW_SDK_PING_END_TIME";

    /**
     * The full key is this prefix plus the uppercased region, the same scheme as the server code
     * keys.
     */
    public static final String PW_SDK_MEDIA_MGR_IP_HEAD = "PW_SDK_MEDIA_MGR_IP_";

    /**
     * The full key is this prefix plus the uppercased partner name, written by saveConfig and read
     * by isPartnerDeny.
     */
    public static final String PW_SDK_PARTNER_DENY_HEAD = "PW_SDK_PARTNER_DENY_";
    public static final String PW_SDK_SERVER_INIT_VERSION = "PW_SDK_SERVER_INIT_VERSION";

    /**
     * Every read and write goes through this store; the constructor rejects null, so no method
     * checks it again.
     */
    private PrefStore iStorageSp;

    public LocalConfigSource(PrefStore iStorageSp) {
        Objects.requireNonNull(iStorageSp, "Create LocalConfigSource. iStorageSp is null.");
        this.iStorageSp = iStorageSp;
    }

    /**
     * Turns true only when a saveConfig call reaches its last line; it stays false if none ever
     * has.
     */
    public boolean isInitConfigSaved() {
        return iStorageSp.getBooleanOrFalse(PW_INIT_CONFIG_SAVED);
    }

    /**
     * Returns the integer form written by saveMediaMgrIp(String), or 0 when nothing has been
     * saved.
     */
    public int getMediaMgrIntIp() {
        return iStorageSp.getIntOrZero(PW_SERVER_MGR_IP);
    }

    /**
     * Converts the dotted address to an int through IpUtils before storing it; a null or empty ip
     * leaves the old value in place. The two-argument overload stores a string under a region key
     * instead.
     */
    public void saveMediaMgrIp(String ip) {
        if (ip != null && !ip.isEmpty()) {
            int intIp = IpUtils.ipToInt(ip);
            iStorageSp.putInt2(PW_SERVER_MGR_IP, intIp);
        }
    }

    public String getServerDomainRegion() {
        return iStorageSp.getStringOrNull(PW_SERVER_DOMAIN_REGION);
    }

    public String getThreeOper() {
        return iStorageSp.getStringOrNull(PW_THREE_OPER_TYPE);
    }

    public void saveThreeOper(String oper) {
        iStorageSp.putString2(PW_THREE_OPER_TYPE, oper);
    }

    /**
     * Both domains are read first. A null region, or any region other than CN in any letter case,
     * returns the English domain; "cn" returns the CN domain and "us" returns the English one.
     */
    public String getWebDomain(String region) {
        final String webCnUrl = iStorageSp.getStringOrNull(PW_SERVER_IP_WEB_CN);
        final String webEnUrl = iStorageSp.getStringOrNull(PW_SERVER_IP_WEB_EN);
        if (region == null) {
            return webEnUrl;
        }
        if (TextUtils.equals(region.toUpperCase(), "CN")) {
            return webCnUrl;
        } else {
            return webEnUrl;
        }
    }

    /**
     * Unlike saveServerCode, there is no null guard here, so a null region throws when toUpperCase
     * is called.
     */
    public String getServerCode(String region) {
        String key = PW_INIT_CONFIG_SERVER_CODE_HEAD + region.toUpperCase();
        return iStorageSp.getStringOrNull(key);
    }


    /**
     * A null region writes nothing; saveConfig calls this to store the config's domain value.
     */
    public void saveServerCode(String region, String zone) {
        if (region == null) {
            return;
        }
        String key = PW_INIT_CONFIG_SERVER_CODE_HEAD + region.toUpperCase();
        iStorageSp.putString2(key, zone);
    }

    /**
     * Reads through getString2 rather than a getStringOrNull method, so what a missing key returns
     * is whatever that PrefStore method gives.
     */
    public String getServerVersion() {
        return iStorageSp.getString2(PW_SDK_SERVER_INIT_VERSION);
    }

    public String getConfigNetType() {
        return iStorageSp.getStringOrNull(PW_SDK_NET_TYPE);
    }

    public String getGoogleProductList() {
        return iStorageSp.getString2(PW_SDK_IOT_PRODUCT_LIST);
    }

    public String getBarrelCorrectAll() {
        return iStorageSp.getStringOrNull(PW_SDK_BARREL_CORRECT_ALL);
    }

    public String getTriggerWebEvents() {
        return iStorageSp.getStringOrNull(PW_SDK_TRIGGER_WEB_EVENTS);
    }

    /**
     * A null region returns null without touching the store.
     */
    public String getMediaMgrIp(String region) {
        if (region == null) {
            return null;
        }
        String key = PW_SDK_MEDIA_MGR_IP_HEAD + region.toUpperCase();
        return iStorageSp.getStringOrNull(key);
    }

    public void saveMediaMgrIp(String region, String ip) {
        if (region == null) {
            return;
        }
        String key = PW_SDK_MEDIA_MGR_IP_HEAD + region.toUpperCase();
        iStorageSp.putString2(key, ip);
    }

    /**
     * Returns true only when the stored value is exactly "deny"; the value comparison is
     * case-sensitive, but the partner name is uppercased.
     */
    public boolean isPartnerDeny(String partner) {
        if (partner == null) {
            return false;
        }
        String key = PW_SDK_PARTNER_DENY_HEAD + partner.toUpperCase();
        return TextUtils.equals(iStorageSp.getStringOrNull(key), "deny");
    }

    /**
     * An empty region or config returns before any write. The region is stored before parsing, so
     * unparseable JSON still updates it but leaves the saved flag unset.
     */
    public void saveConfig(String jsonConfig, String region) {
        if (TextUtils.isEmpty(region) || TextUtils.isEmpty(jsonConfig)) {
            return;
        }
        // 服务域名区域 Service domain area
        iStorageSp.putString2(PW_SERVER_DOMAIN_REGION, region);

        // A null result from parsing ends the method here, leaving every other key unchanged.
        final JSONObject jsonObject = JSONUtil.newJSONObject(jsonConfig);
        if (jsonObject == null) {
            return;
        }

        JSONArray cameraType = JSONUtil.getJSONArray(jsonObject, "camera_type");
        if (cameraType != null) {
            iStorageSp.putString2(PW_SDK_CAMERA_TYPE, cameraType.toString());
        }

        // 镜头配置 Lens configuration
        JSONArray lensConfig = JSONUtil.getJSONArray(jsonObject, "lens_config");
        if (lensConfig != null) {
            iStorageSp.putString2(PW_SDK_LENS_CONFIG, lensConfig.toString());
            // 校准数据按 PanoTypeEx 汇总 Calibration data keyed by PanoTypeEx
            int len = lensConfig.length();
            JSONObject barrelCorrect = new JSONObject();
            for (int i = 0; i < len; i++) {
                JSONObject jo = lensConfig.optJSONObject(i);
                if (jo == null) {
                    continue;
                }
                String key = jo.optString("PanoTypeEx");
                String value = jo.optString("byte");
                if (TextUtils.isEmpty(key) || TextUtils.isEmpty(value)) {
                    continue;
                }
                try {
                    barrelCorrect.put(key, value);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Writes only when at least one pair was collected, so a lens_config with no usable
            // entries keeps the previous map.
            if (barrelCorrect.length() > 0) {
                String json = barrelCorrect.toString();
                if (!TextUtils.isEmpty(json)) {
                    iStorageSp.putString2(PW_SDK_BARREL_CORRECT_ALL, json);
                }
            }
        }

        // 限制默认下载帧率 Limit default download frame rate
        JSONArray ppsArray = JSONUtil.getJSONArray(jsonObject, "func_down_pps");
        if (ppsArray != null) {
            iStorageSp.putString2(PW_SDK_FUNC_DOWN_PPS, ppsArray.toString());
        }

        // 服务地址 Service address
        JSONObject serverIp = JSONUtil.getJSONObject(jsonObject, "server_ip");
        // Each web domain is saved only when non-empty, and the whole server_ip object is stored
        // under PW_SDK_SERVER_IP as well.
        if (serverIp != null) {
            final String webcn = JSONUtil.getString(serverIp, "webcn");
            if (!TextUtils.isEmpty(webcn)) {
                iStorageSp.putString2(PW_SERVER_IP_WEB_CN, webcn);
            }
            final String weben = JSONUtil.getString(serverIp, "weben");
            if (!TextUtils.isEmpty(weben)) {
                iStorageSp.putString2(PW_SERVER_IP_WEB_EN, weben);
            }
            iStorageSp.putString2(PW_SDK_SERVER_IP, serverIp.toString());
        }

        // domains
        String domain = JSONUtil.getString(jsonObject, "domain");
        if (!TextUtils.isEmpty(domain)) {
            // Stored through saveServerCode, so the domain lands under the uppercased region key
            // read by getServerCode.
            saveServerCode(region, domain);
        }

        // 初始化配置版本信息 Initialize configuration version information
        String version = JSONUtil.getString(jsonObject, "version");
        if (!TextUtils.isEmpty(version)) {
            iStorageSp.putString2(PW_SDK_SERVER_INIT_VERSION, version);
        }

        // 网络类型 network type
        JSONObject networkType = JSONUtil.getJSONObject(jsonObject, "net_type");
        if (networkType != null) {
            iStorageSp.putString2(PW_SDK_NET_TYPE, networkType.toString());
        }

        // IoT 服务地址 IoT server address
        JSONObject iotServerIp2 = JSONUtil.getJSONObject(jsonObject, "IOT_server_ip_2");
        if (iotServerIp2 != null) {
            iStorageSp.putString2(PW_SDK_IOT_SERVER_IP_2, iotServerIp2.toString());
        }

        // Google 产品列表 List of products
        JSONObject productList = JSONUtil.getJSONObject(jsonObject, "product_list");
        if (productList != null) {
            iStorageSp.putString2(PW_SDK_IOT_PRODUCT_LIST, productList.toString());
        }
        // 软解码型号 Soft decoding model
        JSONArray softDecoderModel = JSONUtil.getJSONArray(jsonObject, "Soft_Decoder_Model");
        if (softDecoderModel != null) {
            iStorageSp.putString2(PW_SDK_SOFT_DECODER_MODEL, softDecoderModel.toString());
        }

        // ping 列表 ping list
        JSONObject pingList = JSONUtil.getJSONObject(jsonObject, "ping_list");
        if (pingList != null) {
            iStorageSp.putString2(PW_SDK_PING_LIST, pingList.toString());
        }

        // ping 截止时间 Cut-off time
        String pingEndTime = JSONUtil.getString(jsonObject, "ping_end_time");
        // Only null is checked here, unlike the other string fields, so an empty ping_end_time
        // still overwrites the stored value.
        if (pingEndTime != null) {
            iStorageSp.putString2(PW_SDK_PING_END_TIME, pingEndTime);
        }

        // partner deny
        JSONObject partnerDeny = JSONUtil.getJSONObject(jsonObject, "partner_deny");
        if (partnerDeny != null) {
            // Each partner becomes a prefix plus uppercased-name key holding its raw value.
            // Partners absent from this config keep whatever an earlier save wrote.
            final Iterator<String> keys = partnerDeny.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                if (key == null) {
                    continue;
                }
                final String value = partnerDeny.optString(key);
                final String denyKey = PW_SDK_PARTNER_DENY_HEAD + key.toUpperCase();
                iStorageSp.putString2(denyKey, value);
            }
        }

        // 触发web事件 Trigger web events
        JSONObject triggerWebEvents = JSONUtil.getJSONObject(jsonObject, "trigger_web_events");
        if (ObjectUtil.isNotNull(triggerWebEvents)) {
            iStorageSp.putString2(PW_SDK_TRIGGER_WEB_EVENTS, triggerWebEvents.toString());
        }

        // Set last, so isInitConfigSaved turns true only after a call that got past parsing and
        // handled every section.
        iStorageSp.putBoolean2(PW_INIT_CONFIG_SAVED, true);
    }

}
