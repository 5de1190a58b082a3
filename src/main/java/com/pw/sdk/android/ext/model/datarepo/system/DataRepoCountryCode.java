/*
 * Singleton that keeps a server config object as observable data, of which only the country code
 * is read or written here. load reads the config from the preference store through BizSpConfig,
 * and post changes the code in memory. save writes a new config holding only the code to the
 * store, and savePost does both in turn. Callers read get() or observe changes through a lifecycle
 * owner.
 */
package com.pw.sdk.android.ext.model.datarepo.system;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.model.base.biz.ModelBizConfigServer;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;

public class DataRepoCountryCode {

    private static volatile DataRepoCountryCode sInstance;
    private ThreadSafeLiveData<ModelBizConfigServer> configServer = new ThreadSafeLiveData<>();

    private DataRepoCountryCode() {

    }

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoCountryCode.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoCountryCode getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoCountryCode.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoCountryCode();
                }
            }
        }
        return sInstance;
    }

    /**
     * Returns an empty string until a config has been loaded or posted.
     */
    public String get() {
        ModelBizConfigServer modelBizConfigServer = configServer.getValue();
        if (modelBizConfigServer == null) {
            return "";
        }
        return modelBizConfigServer.getCountryCode();
    }

    /**
     * Reads through the context as given; loadFromApplicationContext differs only in passing the
     * application context to BizSpConfig.
     */
    public void load(Context mContext) {
        ModelBizConfigServer config = BizSpConfig.getConfigServer(mContext);
        configServer.postValue(config);
    }


    public void loadFromApplicationContext(Context mContext) {
        ModelBizConfigServer config = BizSpConfig.getConfigServer(mContext.getApplicationContext());
        configServer.postValue(config);
    }

    /**
     * A null observer is ignored rather than passed on. Because the Observer is raw, it receives
     * the whole ModelBizConfigServer value, not just the code.
     */
    public void observe(LifecycleOwner lifecycleOwner, final Observer observer) {
        if (observer == null) {
            return;
        }
        configServer.observe(lifecycleOwner, observer);
    }

    /**
     * Edits the held config in place, keeping its other fields, and creates an empty one if
     * nothing is loaded yet. It uses setValue, whereas load uses postValue.
     */
    public void post(String countryCode) {
        ModelBizConfigServer modelBizConfigServer = configServer.getValue();
        if (modelBizConfigServer == null) {
            modelBizConfigServer = new ModelBizConfigServer();
        }
        modelBizConfigServer.setCountryCode(countryCode);
        configServer.setValue(modelBizConfigServer);
    }

    /**
     * Builds a fresh config containing only the country code instead of editing the loaded one. It
     * leaves the in-memory value untouched.
     */
    public void save(Context mContext, String countryCode) {
        ModelBizConfigServer config = new ModelBizConfigServer();
        config.setCountryCode(countryCode);
        BizSpConfig.setConfigServer(mContext, config);
    }

    /**
     * Persists first, then updates memory and notifies observers.
     */
    public void savePost(Context mContext, String countryCode) {
        save(mContext, countryCode);
        post(countryCode);
    }
}
