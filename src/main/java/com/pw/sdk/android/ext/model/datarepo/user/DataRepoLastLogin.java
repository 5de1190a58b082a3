/*
 * Singleton caching the last login record read from or written to the preference store through
 * BizSpConfig. load fills the cache, saveDefault builds and stores a new record, and
 * cancelAutoLogin edits the cached record and stores it again. get returns null until load or
 * saveDefault has run.
 */
package com.pw.sdk.android.ext.model.datarepo.user;

import android.content.Context;

import com.pw.sdk.android.ext.model.base.biz.ModelBizLastLogin;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;

public class DataRepoLastLogin {
    private static volatile DataRepoLastLogin sInstance;

    private DataRepoLastLogin() {
    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoLastLogin.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoLastLogin getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoLastLogin.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoLastLogin();
                }
            }
        }
        return sInstance;
    }

    private ModelBizLastLogin lastLogin;

    public ModelBizLastLogin get() {
        return lastLogin;
    }

    public void load(Context mContext) {
        lastLogin = BizSpConfig.getLastAccount(mContext);
    }

    /**
     * Writes only to the store and does not change the cached lastLogin. get() keeps returning the
     * earlier record unless the same object was passed in.
     */
    public void save(Context mContext, ModelBizLastLogin lastLogin) {
        BizSpConfig.setLastAccount(mContext, lastLogin);
    }

    /**
     * Makes the new record, with login type 0 and auto-login on, the cached one before storing it.
     */
    public void saveDefault(Context mContext, String account, String psw) {
        lastLogin = new ModelBizLastLogin();
        lastLogin.setLastAccount(account);
        lastLogin.setLastPsw(psw);
        lastLogin.setLastLoginType(0);
        lastLogin.setAutoLogin(true);
        save(mContext, lastLogin);
    }

    /**
     * Does nothing when no record is cached. Otherwise it turns auto-login off, blanks the
     * password on the cached record and stores that record again.
     */
    public void cancelAutoLogin(Context mContext) {
        if (lastLogin != null) {
            lastLogin.setAutoLogin(false);
            lastLogin.setLastPsw("");
            save(mContext, lastLogin);
        }
    }

}
