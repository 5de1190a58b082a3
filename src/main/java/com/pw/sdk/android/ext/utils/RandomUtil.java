package com.pw.sdk.android.ext.utils;

import java.util.Random;

public class RandomUtil {

    public RandomUtil() {

    }

    /**
     *  min - max 的 随机值
     * @param min
     * @param max
     * @return
     */
    public static int getRandom(int min, int max) {
        // Result is in [min, max), so max itself is never returned. nextInt throws if max <= min.
        Random random = new Random();
        int randomV = random.nextInt(max - min) + min;
        return randomV;
    }
}
