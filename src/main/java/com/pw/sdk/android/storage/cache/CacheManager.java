/*
 * Wraps the MemCache singleton with static helpers and adds typed per-device accessors for Wi-Fi
 * info, 4G parameters and function features. Each device value is stored under a fixed prefix
 * followed by the device id, so devId 7 uses "device_wifi_info_key7".
 */
package com.pw.sdk.android.storage.cache;

import com.pw.sdk.core.model.PwDeviceFuncFeatures;
import com.pw.sdk.core.model.PwMod4GDeviceParams;
import com.pw.sdk.core.model.PwModDevWifiInfo;

public class CacheManager {

	private static String USER_LOGIN_STATUE_KEY = "user_login_statue_key";
	private static String DEVICE_WIFI_INFO_KEY = "device_wifi_info_key";
	private static String DEVICE_4G_INFO_KEY = "device_4g_info_key";
	private static String DEVICE_FEATURES_FUNCTION_KEY = "device_features_function_key";

	public static void put(String key, Object o) {
		MemCache.getInstance().put(key, o);
	}

	public static void put(String key, Object o, long time) {
		MemCache.getInstance().put(key, o, time);
	}

	public static Object get(String key) {
		return MemCache.getInstance().get(key);
	}

	public static void clearAll() {
		MemCache.getInstance().clearAll();
	}
	
	public static void setDeviceWifiInfo(int devId,PwModDevWifiInfo devWifiInfo) {
		put(DEVICE_WIFI_INFO_KEY + devId, devWifiInfo);
	}
	
	public static PwModDevWifiInfo getDeviceWifiInfo(int devId) {
		Object o = get(DEVICE_WIFI_INFO_KEY + devId);
		// Returns null when nothing is cached. The cast throws ClassCastException if another type
		// was stored under the same key through put.
		return o == null ? null : (PwModDevWifiInfo) o;
	}

	public static void setDevice4GInfo(int devId, PwMod4GDeviceParams device4GInfo) {
		put(DEVICE_4G_INFO_KEY + devId, device4GInfo);
	}

	public static PwMod4GDeviceParams getDevice4GInfo(int devId) {
		Object o = get(DEVICE_4G_INFO_KEY + devId);
		return o == null ? null : (PwMod4GDeviceParams) o;
	}

	public static void setPwDeviceFuncFeatures(int devId,PwDeviceFuncFeatures devIcFuncFeatures) {
		// Only the features entry passes an explicit lifetime, 1209600000, to MemCache. The Wi-Fi
		// and 4G entries use the two-argument put.
		put(DEVICE_FEATURES_FUNCTION_KEY + devId, devIcFuncFeatures, 1209600000);
	}

	public static PwDeviceFuncFeatures getPwDeviceFuncFeatures(int devId) {
		Object o = get(DEVICE_FEATURES_FUNCTION_KEY + devId);
		return o == null ? null : (PwDeviceFuncFeatures) o;
	}
}
