/*
 * Defines integer feedback categories and exposes them as one ordered list, which
 * PwStringMapFeedback maps to display strings.
 */
package com.pw.sdk.android.ext.constant.feedback;

import java.util.Arrays;
import java.util.List;

public class PwConstantFeedback {

    public static final int TYPE_SIGN = 0;

    public static final int TYPE_BIND = 1;

    public static final int TYPE_PLAY = 2;

    public static final int TYPE_PUSH = 3;

    public static final int TYPE_CLOUD = 4;

    public static final int TYPE_CONFIG = 5;

    public static final int TYPE_DEV_ERR = 6;

    /**
     * The catch-all category sits at 100, outside the consecutive 0 to 6 run.
     */
    public static final int TYPE_OTHER = 100;

    /**
     * Returns a fixed-size list in declaration order; adding or removing elements throws
     * UnsupportedOperationException.
     */
    public static List<Integer> getSupportType() {
        return Arrays.asList(
                TYPE_SIGN,
                TYPE_BIND,
                TYPE_PLAY,
                TYPE_PUSH,
                TYPE_CLOUD,
                TYPE_CONFIG,
                TYPE_DEV_ERR,
                TYPE_OTHER
        );
    }
}
