package com.pw.sdk.core.constant.alarm;

import java.util.Arrays;
import java.util.List;

/**
 * Storage locations a user can choose: 0 storage card, 1 cloud, 3 both (2 is another code for
 * the storage card and is not offered again).
 */
public class ConstantSupportStorageLocation {

    /**
     * Returns a new fixed-size list on each call.
     */
    public static List<Integer> getSupportStorageLocation() {
        return Arrays.asList(
                0,
                1,
                3
        );
    }
}
