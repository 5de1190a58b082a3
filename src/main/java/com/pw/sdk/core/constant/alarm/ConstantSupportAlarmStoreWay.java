package com.pw.sdk.core.constant.alarm;

import java.util.Arrays;
import java.util.List;

/**
 * Recording ways a user can choose: 0 continuous, 1 on events (PwModTfRecord.mType).
 */
public class ConstantSupportAlarmStoreWay {

    /**
     * Returns a new fixed-size list on each call.
     */
    public static List<Integer> getSupportAlarmStoreWay() {
        return Arrays.asList(
                0,
                1
        );
    }
}
