package com.pw.sdk.android.ext.model.base.biz;

import com.pw.sdk.android.biz.ObjectUtil;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class ModelWifiPasswordSet {
    Map<String, String> map;

    /**
     * Returns {key, value} for the last key in the map's iteration order. setPsw moves the key it
     * saves to the end, so that is the most recently saved network. A null or empty map gives
     * {null, null}.
     */
    public String[] getLatestKeyAndValue() {
        String[] arr = new String[2];
        if (ObjectUtil.isNull(this.map) || this.map.isEmpty()) {
            return arr;
        }
        Set<String> set = this.map.keySet();
        String[] array = new String[set.size()];
        set.toArray(array);
        arr[0] = array[set.size() - 1];
        arr[1] = this.map.get(arr[0]);
        return arr;
    }

    public Map<String, String> getMap() {
        return this.map;
    }

    /**
     * Null when there is no map, when it is empty, or when the ssid is absent.
     */
    public String getPsw(String ssid) {
        if (this.map == null || this.map.isEmpty()) {
            return null;
        }
        return this.map.get(ssid);
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }

    /**
     * The map is created lazily so that insertion order is kept for getLatestKeyAndValue; a saved
     * ssid is taken out first, so that it goes to the end again. A map passed to setMap keeps its
     * own ordering.
     */
    public void setPsw(String ssid, String psw) {
        if (this.map == null) {
            this.map = new LinkedHashMap();
        }
        this.map.remove(ssid);
        this.map.put(ssid, psw);
    }
}
