/*
 * Maps an infrared night mode to a label: 2 is auto, 0 is off, and any other value, including 1,
 * is unknown.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapInfraredNightVersion {

    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer,
            Integer>() {{
        put(2, R.string.str_auto_mode);

        put(0, R.string.str_off);
    }};

    public static int getStringRes(int version) {
        Integer id = MAP_STR.get(version);
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }
}
