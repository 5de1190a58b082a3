/*
 * Maps a low-light mode, 0 for colour or 1 for monochrome, to a title resource and a matching hint
 * resource.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapLightLow {

    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer,
            Integer>() {{
        put(0, R.string.str_color_quality);
        put(1, R.string.str_monochrome);
    }};

    private static final Map<Integer, Integer> MAP_SUB = new HashMap<Integer,
            Integer>() {{
        put(0, R.string.str_mono_suggest);
        put(1, R.string.str_mono_hint);
    }};

    public static int getStringRes(int mode) {

        Integer id = MAP_STR.get(mode);
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }

    /**
     * This uses the same mode keys as the title, so modes 0 and 1 each have their own hint, and
     * any other mode gives the unknown label.
     */
    public static int getSubStringRes(int mode) {

        Integer id = MAP_SUB.get(mode);
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }
}
