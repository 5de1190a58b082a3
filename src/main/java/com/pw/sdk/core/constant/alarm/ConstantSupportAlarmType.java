package com.pw.sdk.core.constant.alarm;

import java.util.Arrays;
import java.util.List;

/**
 * Alarm type filters a user can choose in the alarm list: 127 all, 1 motion, 2 infrared, 4 call.
 */
public class ConstantSupportAlarmType {

    /**
     * Returns a new fixed-size list on each call.
     */
    public static List<Integer> getSupportData() {
        return Arrays.asList(
                127,
                1,
                2,
                4
        );
    }
}
