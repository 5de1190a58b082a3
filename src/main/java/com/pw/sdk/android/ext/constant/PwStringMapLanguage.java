/*
 * Maps a device language code to its label resource. The codes are not contiguous, so values such
 * as 2, 3 or 6 give the unknown label.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwStringMapLanguage {

    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer, Integer>() {{
        put(0, R.string.str_lang_english);
        put(1, R.string.str_lang_chinese_s);
        put(4, R.string.str_lang_spanish);
        put(5, R.string.str_lang_japanese);
        put(7, R.string.str_lang_french);
        put(8, R.string.str_lang_german);
        put(9, R.string.str_lang_portuguese);
        put(16, R.string.str_lang_korean);
    }};

    public static int getStringRes(int lang) {
        Integer id = MAP_STR.get(lang);
        if (id == null) {
            return R.string.str_unknown;
        }
        return id;
    }
}
