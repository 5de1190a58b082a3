/*
 * Chooses a white-light label from the mode, with the value read only when the mode is 0.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapLightW {

    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer,
            Integer>() {{
        put(1, R.string.str_auto);
        put(2, R.string.str_light_alarm_mode);
        put(3, R.string.str_light_timer_mode);
    }};

    public static int getStringRes(int mode, int value) {
        Integer id = null;

        // In mode 0, a positive value such as 5 gives on, and 0 or a negative value gives off.
        // Other modes go through the map, where 4 gives unknown.
        if (mode == 0) {
            id = value > 0 ? R.string.str_on : R.string.str_off;
        } else {
            id = MAP_STR.get(mode);
        }

        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }
}
