package com.pw.sdk.core.constant.setting;

import java.util.Arrays;
import java.util.List;

/**
 * Device prompt languages a user can choose, by device language number: 0 English, 1 Chinese,
 * 4 Spanish, 5 Japanese, 7 French, 8 German, 9 Portuguese, 16 Korean.
 */
public class ConstantSupportLang {

    /**
     * For builds offering English only.
     */
    public static List<Integer> getSupportLangList0() {
        return Arrays.asList(0);
    }

    /**
     * For most devices: every language.
     */
    public static List<Integer> getSupportLangList1() {
        return Arrays.asList(0, 1, 4, 5, 7, 8, 9, 16);
    }

    /**
     * For low-power and two-lens devices: the smaller set, English and Chinese.
     */
    public static List<Integer> getSupportLangList2() {
        return Arrays.asList(0, 1);
    }
}
