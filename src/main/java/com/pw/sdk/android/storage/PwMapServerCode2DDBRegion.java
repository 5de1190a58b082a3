/*
 * Maps a short server code to a region name, and falls back to us-west-1 for empty or unknown
 * codes.
 */
package com.pw.sdk.android.storage;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PwMapServerCode2DDBRegion {
    /**
     * 注册服务器地址映射
     */
    private static final Map<String, String> DDB_REGION_MAP_STR = new HashMap<String, String>() {
        {
            // Several codes can share a region: "fr" and "ru" both give eu-central-1.
            put("ca", "us-west-1");
            put("sh", "cn-north-1");
            put("sg", "ap-southeast-1");
            //Europe (EU-Central-1)
            put("fr", "eu-central-1");
            put("sp", "sa-east-1");
            //Russia
            put("ru", "eu-central-1");
        }
    };

    /**
     * 注册服务器地址映射的DDB地域
     *
     * @param serverCode
     * @return
     */
    public static String getDDBRegionByServerCode(String serverCode) {
        // Codes match without regard to case, so "SH" becomes "sh" and gives cn-north-1. An empty
        // code becomes "ca" and so gives us-west-1.
        if (TextUtils.isEmpty(serverCode)) {
            serverCode = "ca";
        }
        String region = DDB_REGION_MAP_STR.get(serverCode.toLowerCase());
        // Any code not in the table, such as "de", also returns us-west-1.
        if (TextUtils.isEmpty(region)) {
            return "us-west-1";
        } else {
            return region;
        }
    }
}
