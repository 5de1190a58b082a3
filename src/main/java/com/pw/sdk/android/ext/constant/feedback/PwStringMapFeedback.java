/*
 * Maps each feedback category code to an Android string resource id, and falls back to a generic
 * unknown string for codes it does not recognise.
 */
package com.pw.sdk.android.ext.constant.feedback;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapFeedback {

    /**
     * Filled once by an anonymous HashMap subclass initializer, with one entry for each code
     * listed by PwConstantFeedback.getSupportType.
     */
    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer, Integer>() {
        {
            put(PwConstantFeedback.TYPE_SIGN, R.string.str_feedback_sign);
            put(PwConstantFeedback.TYPE_BIND, R.string.str_feedback_bind);
            put(PwConstantFeedback.TYPE_PLAY, R.string.str_feedback_play);
            put(PwConstantFeedback.TYPE_PUSH, R.string.str_feedback_push);
            put(PwConstantFeedback.TYPE_CLOUD, R.string.str_feedback_cloud);
            put(PwConstantFeedback.TYPE_CONFIG, R.string.str_feedback_config);
            put(PwConstantFeedback.TYPE_DEV_ERR, R.string.str_feedback_dev);
            put(PwConstantFeedback.TYPE_OTHER, R.string.str_feedback_other);
        }
    };

    public static int getStringRes(int type) {
        Integer res = MAP_STR.get(type);
        // A missing key yields null, so this check also prevents an unboxing failure; for example,
        // type 7 returns str_unknown.
        if (res == null) return R.string.str_unknown;
        return res;
    }
}
