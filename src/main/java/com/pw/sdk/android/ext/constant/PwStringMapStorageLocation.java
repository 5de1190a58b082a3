/*
 * Maps a storage-location code to a label, where 0 and 2 share the TF label; the result comes back
 * as a boxed Integer.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapStorageLocation {

    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer,
            Integer>() {{
        put(0, R.string.str_loc_tf);

        put(1, R.string.str_loc_cloud);

        put(2, R.string.str_loc_tf);

        put(3, R.string.str_loc_both);
    }};

    public static Integer getStringRes(int type) {
        Integer id = MAP_STR.get(type);
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }
}
