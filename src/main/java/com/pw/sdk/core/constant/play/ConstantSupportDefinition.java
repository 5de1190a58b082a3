/*
 * Supplies definition values 0 and 1 as a new fixed-size list on every call, so add or remove
 * throws.
 */
package com.pw.sdk.core.constant.play;

import java.util.Arrays;
import java.util.List;

public class ConstantSupportDefinition {

    public static List<Integer> getSupportDefinition() {
        return Arrays.asList(
                0,
                1
        );
    }

}
