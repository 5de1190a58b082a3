/*
 * Provides two separate view-angle label maps, one for fisheye devices and one for normal devices.
 * Key 2 gives a different label in each map, and the normal map has no entry for 0 or 1.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapViewAngle {
    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer,
            Integer>() {{
        put(2, R.string.str_angle_wall_straight);
        put(4, R.string.str_angle_wall_reverse);
    }};

    private static final Map<Integer, Integer> MAP_STR_FISH = new HashMap<Integer,
            Integer>() {{
        put(2, R.string.str_angle_wall);
        put(0, R.string.str_angle_bottom);
        put(1, R.string.str_angle_top);
    }};


    public static int getFishStringRes(int type) {
        Integer id = MAP_STR_FISH.get(type);
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }

    public static int getNormalStringRes(int type) {
        Integer id = MAP_STR.get(type);
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }
}
