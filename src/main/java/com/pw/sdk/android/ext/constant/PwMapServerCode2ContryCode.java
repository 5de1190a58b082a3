/*
 * Turns a two-letter server region code into a country code and a DDB region name, each with a US
 * default for an empty or unmapped code.
 */
package com.pw.sdk.android.ext.constant;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务器区域
 *
 */
public class PwMapServerCode2ContryCode {

    private static final Map<String, String> MAP_STR = new HashMap<String, String>() {{
        put("ca", "US");
        put("sh", "CN");
        put("sg", "SG");
        put("fr", "DE");
        put("sp", "BR");
        put("ru", "RU");
    }};


    /**
     * "fr" and "ru" both resolve to eu-central-1.
     */
    private static final Map<String, String> DDB_REGION_MAP_STR = new HashMap<String, String>() {{
        put("ca", "us-west-1");
        put("sh", "cn-north-1");
        put("sg", "ap-southeast-1");
        put("fr", "eu-central-1");
        put("sp", "sa-east-1");
        put("ru", "eu-central-1");

    }};
    /**
     * 国家码
     */
    public static String getCountryCodeByServerCode(String serverCode) {
        if (TextUtils.isEmpty(serverCode)) {
            return "US";
        }
        // The lookup is lowercased first, so "SH" and "sh" both give "CN", and "FR" gives "DE".
        String code = MAP_STR.get(serverCode.toLowerCase());
        if (TextUtils.isEmpty(code)) {
            return "US";
        }
        return code;
    }

    public static String getDDBRegionByServerCode(String serverCode) {
        // An empty code is swapped for "ca" before lookup, and an unmapped one such as "xx" also
        // ends at us-west-1.
        if (TextUtils.isEmpty(serverCode)) {
            serverCode = "ca";
        }
        String ddbRegion = DDB_REGION_MAP_STR.get(serverCode.toLowerCase());
        if (TextUtils.isEmpty(ddbRegion)) {
            return "us-west-1";
        }
        return ddbRegion;
    }
}
