/*
 * Maps an alarm storage mode, 0 for continuous or 1 for event, to its label resource; any other
 * value gives the unknown label.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapAlarmStoreWay {

    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer, Integer>() {{
        put(0, R.string.str_store_way_continue);

        put(1, R.string.str_store_way_event);
    }};

    public static int getStringRes(int type) {
        Integer id = MAP_STR.get(type);
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }
}
