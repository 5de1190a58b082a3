package com.pw.sdk.core.constant.setting;

import java.util.Arrays;
import java.util.List;

/**
 * Alarm recording periods, in the order of their labels: 0 day, 1 night, 2 all day, 3 custom.
 */
public class ConstantSupportAlarmRecordTime {

    /**
     * Returns a new fixed-size list on each call.
     */
    public static List<Integer> getSupportAlarmRecordTime() {
        return Arrays.asList(
                0,
                1,
                2,
                3
        );
    }
}
