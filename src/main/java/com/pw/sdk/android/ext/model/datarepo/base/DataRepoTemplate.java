/*
 * Holds a lazily built, process-wide singleton that carries no data. getInstance creates it under
 * a class lock, using double-checked locking on a volatile field. clearInstance drops the
 * instance, so the next getInstance builds a new one.
 */
package com.pw.sdk.android.ext.model.datarepo.base;

public class DataRepoTemplate {

    private static volatile DataRepoTemplate sInstance;

    public static void clearInstance() {
        if (sInstance != null) {
            synchronized (DataRepoTemplate.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoTemplate getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoTemplate.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoTemplate();
                }
            }
        }

        return sInstance;
    }

    private DataRepoTemplate() {
    }

}
