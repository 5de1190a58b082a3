/*
 * Keeps per-device settings and credentials in the PrefStore that Storage returns for the given
 * account. Each getter and setter prefixes its key with the device serial number through
 * formatKey, so several devices can share one store without clashing. String values come back as
 * null when absent, and the cloud upload switch is read through getBooleanOrFalse.
 */
package com.pw.sdk.android.device;

import android.content.Context;

import app.prefs.PrefStore;

import com.pw.sdk.android.storage.IStorage;
import com.pw.sdk.android.storage.Storage;

import java.util.Objects;

/**
 * 设备存储
 */
public class DeviceStorage implements IStorage {
    public interface UserKey {
        /** 客户云端开关*/
        String CLOUD_ON_OFF = "user_cloud_on_off";
    }

    public interface AppKey {
        /** 秘钥 */
        String LOGIN_LICENCE = "login_licence";
        /** APP秘钥 */
        String PICTURE_KEY = "picture_key";
        /** 图片服务器的APP秘钥 */
        String PICTURE_SERVER_KEY = "picture_server_key";
        /** 用于上传图片的Token */
        String PICTURE_SERVER_TOKEN = "picture_server_token";
    }

    /** 日志tag */
    private static final String TAG = "DeviceStorage";
    private final PrefStore mStorage;

    /**
     * Fails fast with a NullPointerException carrying this message when the context is null,
     * before any storage is opened.
     */
    public DeviceStorage(Context context, String account) {
        //noinspection ConstantConditions
        Objects.requireNonNull(context, "DeviceStorage init context must not null.");
        this.mStorage = Storage.getAccountStorage(context, account);
    }

    /**
     * Builds the per-device key, for example devSn 5 with "picture_key" gives "id_5_picture_key".
     */
    private String formatKey(int devSn, String key) {
        return "id_" + devSn + "_" + key;
    }

    @Override
    public void remove(String key) {
        // The key is passed to the store unchanged, so removing a per-device value needs the full
        // "id_<sn>_<key>" form that the setters build.
        mStorage.remove(key);
    }

    public void setLoginLicence(int devSn, String strDevLicence) {
        mStorage.putString2(formatKey(devSn, AppKey.LOGIN_LICENCE), strDevLicence);
    }

    public String getLoginLicence(int devSn) {
        return mStorage.getStringOrNull(formatKey(devSn, AppKey.LOGIN_LICENCE));
    }

    public void setPictureKey(int devSn, String key) {
        mStorage.putString2(formatKey(devSn, AppKey.PICTURE_KEY), key);
    }

    public String getPictureKey(int devSn) {
        return mStorage.getStringOrNull(formatKey(devSn, AppKey.PICTURE_KEY));
    }

    public void setPictureServerKey(int devSn, String key) {
        mStorage.putString2(formatKey(devSn, AppKey.PICTURE_SERVER_KEY), key);
    }

    public String getPictureServerKey(int devSn) {
        return mStorage.getStringOrNull(formatKey(devSn, AppKey.PICTURE_SERVER_KEY));
    }

    /**
     * Writes under the PICTURE_SERVER_TOKEN key, the same key getPictureServerToken reads.
     */
    public void setPictureSeverToken(int devSn, String key) {
        mStorage.putString2(formatKey(devSn, AppKey.PICTURE_SERVER_TOKEN), key);
    }

    public String getPictureServerToken(int devSn) {
        return mStorage.getStringOrNull(formatKey(devSn, AppKey.PICTURE_SERVER_TOKEN));
    }

    public boolean getCloudUploadOnOff(int devSn) {
        // The switch is stored under the UserKey group but with the same per-device prefix as the
        // AppKey values.
        return mStorage.getBooleanOrFalse(formatKey(devSn, UserKey.CLOUD_ON_OFF));
    }

    public void setCloudUploadOnOff(int devSn, boolean isCloudUploadOnOff) {
        mStorage.putBoolean2(formatKey(devSn, UserKey.CLOUD_ON_OFF), isCloudUploadOnOff);
    }

}
