/*
 * Hands out named PrefStore instances through StorageFactory. There is one store per account,
 * named from a fixed prefix plus the lower-cased account, and one shared app-wide store.
 */
package com.pw.sdk.android.storage;

import android.content.Context;
import android.text.TextUtils;

import lib.log.core.writer.LogWriter;
import app.prefs.PrefStore;

public class Storage {

    private static final String TAG = "Storage";

    public static final String STORAGE_APPLICATION = "pw_app_storage";

    /**
     * 设备，抽象成一张抽屉，每个手机上就可以有：多个账号、多个抽屉（每个抽屉放有一个账号的所有设备）
     */

    /**
     *  获取当前登录的账号，获取到了【账号级别】抽屉
     * @param context
     * @param account
     * @return
     */
    public static PrefStore getAccountStorage(Context context,String account){
        // A null or empty account falls back to the store named pw_account_guest.
        if(TextUtils.isEmpty(account)){
            LogWriter.warn(TAG + ":getAccountIns() account is " + account + " will init guest.");
            account = "guest";
        }
        // Lower-casing means "Bob" and "bob" share the store pw_account_bob.
        return StorageFactory.getStorage(context, "pw_account_" + account.toLowerCase());
    }

    /**
     * 获取到了APP级别抽屉
     * @param context
     * @return
     */
    public static PrefStore getAppStorage(Context context){
        return StorageFactory.getStorage(context,STORAGE_APPLICATION);
    }
}
