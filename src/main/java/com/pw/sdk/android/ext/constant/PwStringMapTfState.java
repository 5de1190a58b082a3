/*
 * Maps a TF card state, 0 for no card, 1 for normal or 2 for error, to its label resource, with
 * unknown for anything else.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapTfState {

    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer,
            Integer>() {{
        put(0, R.string.str_tf_state_no_card);

        put(1, R.string.str_tf_state_normal);

        put(2, R.string.str_tf_state_error);
    }};

    public static int getStringRes(int type) {
        Integer id = MAP_STR.get(type);
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }
}
