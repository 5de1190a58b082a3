/*
 * Caches one PrefStore per name for the life of the process, and creates and initialises each
 * store on its first request.
 */
package com.pw.sdk.android.storage;

import android.content.Context;

import app.prefs.PrefStore;
import app.prefs.SharedPrefStore;

import java.util.concurrent.ConcurrentHashMap;

public class StorageFactory {

    private static final ConcurrentHashMap<String,PrefStore> map = new ConcurrentHashMap<>();

    /**
     * 并发单例
     * @param context
     * @param prefName
     * @return
     */
    public static PrefStore getStorage(Context context, String prefName){
        // A null name returns null before the map is touched, because its keys cannot be null.
        if (prefName == null) {
            return null;
        }
        PrefStore prefStore = map.get(prefName);
        if(prefStore == null){
            // The second lookup under the lock stops two threads that both missed from each
            // initialising a store for one name. The context is used only at that first creation.
            synchronized (map){
                prefStore = map.get(prefName);
                if(prefStore == null){
                    prefStore = new SharedPrefStore();
                    prefStore.init(context.getApplicationContext(),prefName);
                    map.put(prefName,prefStore);
                }
            }
        }
        return prefStore;
    }
}
