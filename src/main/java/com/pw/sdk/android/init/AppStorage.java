/*
 * Saves and reads app-level flags in the shared app PrefStore, such as whether the device-list
 * guide page was shown, under keys from UserKey.
 */
package com.pw.sdk.android.init;

import android.content.Context;

import app.prefs.PrefStore;

import com.pw.sdk.android.storage.IStorage;
import com.pw.sdk.android.storage.Storage;

public class AppStorage implements IStorage {
    private PrefStore mStorage;

    public AppStorage(Context context) {
        mStorage = Storage.getAppStorage(context);
    }

    @Override
    public void remove(String key) {
        mStorage.remove(key);
    }

    public void savePageDeviceListGuideShowed(boolean isShowed) {
        mStorage.putBoolean2(UserKey.USER_GUIDE_PAGE_DEVICE_LIST, isShowed);
    }

    public boolean isPageDeviceListGuideShowed() {
        return mStorage.getBooleanOrFalse(UserKey.USER_GUIDE_PAGE_DEVICE_LIST);
    }

    public interface UserKey {
        /**
         * The save and read methods share this key, so changing it leaves previously stored flags
         * unread.
         */
        public static final String USER_GUIDE_PAGE_DEVICE_LIST = "guide_page_device_list";


    }

    public interface AppKey {
    }

}
