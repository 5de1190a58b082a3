/*
 * Maps a language code to a language-pack code with an exact, case-sensitive lookup. Any unmapped
 * value, including "ZH", gives "EN".
 */
package com.pw.sdk.android.ext.constant;

import java.util.HashMap;
import java.util.Map;

public class PwStringLangPack {

    private static final Map<String, String> MAP_STR = new HashMap<String,
            String>() {{
        put("zh", "CN");
        put("en", "EN");
        put("ja", "JN");
        put("pt", "PT");
        put("es", "ES");
        put("fr", "FR");
        put("de", "DE");
        put("ko", "KR");
    }};

    public static String getStringRes(String language) {
        String id = MAP_STR.get(language);
        if (id == null) {
            return "EN";
        }
        return id;
    }
}
