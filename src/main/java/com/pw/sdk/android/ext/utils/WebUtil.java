/*
 * Reads query parameters from a URL string after percent-decoding the whole string as UTF-8. Only
 * the text after the first '?' is used.
 */
package com.pw.sdk.android.ext.utils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class WebUtil {
    /**
     * Splits the query on '&' and each pair at its first '=', so "a?x=1&y=2=3" gives x→1 and
     * y→"2=3". A repeated key keeps its last value. A pair with no '=' throws inside substring,
     * and the map built so far is returned.
     */
    public static Map<String, String> getParameter(String url_info) {
        Map<String, String> map = new HashMap<>();
        try {
            String url_param = URLDecoder.decode(url_info, "utf-8");
            if (url_param.indexOf('?') != -1) {
                final String contents = url_param.substring(url_param.indexOf('?') + 1);
                String[] keyValues = contents.split("&");
                for (int i = 0; i < keyValues.length; i++) {
                    String key = keyValues[i].substring(0, keyValues[i].indexOf("="));
                    String value = keyValues[i].substring(keyValues[i].indexOf("=") + 1);
                    map.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Returns null when there is no '?' or when decoding or the substring throws, for example when
     * fewer than four characters follow the '?'.
     */
    public static String getParameter1(String url_info) {
        try {
            String url_param = URLDecoder.decode(url_info, "utf-8");
            if (url_param.indexOf('?') != -1) {
                // Skips '?' and the four characters after it
                return url_param.substring(url_param.indexOf('?') + 5);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
