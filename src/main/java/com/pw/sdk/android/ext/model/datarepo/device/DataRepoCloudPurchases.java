/*
 * Holds a live map of cloud purchase records keyed by string and decides from it whether a device
 * should show cloud information. setData replaces the whole map, while deleteByUUID removes one
 * entry from the map already held. needShowCloudInfo looks the device up by its MAC, so an entry
 * must be keyed that way for a device to match.
 */
package com.pw.sdk.android.ext.model.datarepo.device;

import base.common.log.AppLog;
import app.livedata.ThreadSafeLiveData;

import com.pw.sdk.android.ext.net.cloud_purchase_dialog.CloudPurchase;
import com.pw.sdk.core.model.PwDevice;

import java.util.Map;

public class DataRepoCloudPurchases {
    private static volatile DataRepoCloudPurchases                         sInstance        = null;

    /**
     * Null until setData runs; both readers treat a null map as no data.
     */
    public ThreadSafeLiveData<Map<String, CloudPurchase>>                       liveCloudPurchases = new ThreadSafeLiveData<>();

    private DataRepoCloudPurchases() {
    }

    public static void clearInstance() {
        AppLog.log("clearInstance");
        if (sInstance != null) {
            synchronized (DataRepoCloudPurchases.class) {
                if (sInstance != null) {
                    sInstance = null;
                }
            }
        }
    }

    public static DataRepoCloudPurchases getInstance() {
        if (sInstance == null) {
            synchronized (DataRepoCloudPurchases.class) {
                if (sInstance == null) {
                    sInstance = new DataRepoCloudPurchases();
                }
            }
        }
        return sInstance;
    }

    public boolean deleteByUUID(String uuid) {
        // Removes the entry from the stored map object directly, without calling setValue; returns
        // true only when a non-null entry existed for the key.
        Map<String, CloudPurchase> buffer = liveCloudPurchases.getValue();
        if (buffer != null) {
            CloudPurchase app = buffer.get(uuid);
            if (app != null) {
                buffer.remove(uuid);
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true only for an online device whose record has a cloud part with result code 0 and
     * style 3 or 1, and then only when function is "R", or is "B" with getIsCloudOk() other than
     * 1. Styles 4 and 2, and any other style value, give false.
     */
    public boolean needShowCloudInfo(PwDevice device) {
        boolean result = false;
        if (null != device) {
            if (device.isOnline()) {
                Map<String, CloudPurchase> buffer = liveCloudPurchases.getValue();
                if (null != buffer && !buffer.isEmpty()) {
                    CloudPurchase cloudPurchase = buffer.get(device.getMac());
                    if (null != cloudPurchase && null != cloudPurchase.getCloud() && 0 == cloudPurchase.getCloud().getResult_code()) {
                        int style = cloudPurchase.getCloud().getStyle();
                        if (4 == style) {
                            result = false;
                        } else if (2 == style) {
                            result = false;
                        } else if (3 == style || 1 == style) {
                            String function = cloudPurchase.getCloud().getFunction();
                            if (function.equalsIgnoreCase("B")) {
                                result = 1 != device.getIsCloudOk();
                            } else if (function.equalsIgnoreCase("R")) {
                                result = true;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }


    public void setData(Map<String, CloudPurchase> buffer) {
        liveCloudPurchases.setValue(buffer);
    }

}
