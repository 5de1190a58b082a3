/*
 * Holds process-wide static settings: the application context and an app type id and prefix read
 * from application meta-data.
 */
package com.pw.sdk.android.init;

import android.content.Context;
import android.text.TextUtils;

import com.pw.sdk.android.AppTypeUtils;

public class PwMetaConfig {

    public static final String AppTypeIdKey = "PW_CONFIG_SDK_IDENTIFIER_CODE";
    public static final String AppTypePrefixKey = "PW_CONFIG_SDK_IDENTIFIER_STRING";
    /**
     * Stays -1 until initAppTypeMeta parses the id meta-data.
     */
    public static int AppTypeId = -1;
    public static String AppTypePrefix = null;
    public static Context AppContext = null;


    public static void setAppContext(Context context) {
        // Keeps the application context rather than the passed one, so a passed Activity is not
        // held.
        PwMetaConfig.AppContext = context.getApplicationContext();
    }
    /**
     * Returns false when the id is missing, empty or not an integer. If the id parses but the
     * prefix is missing, AppTypeId stays set while the result is false.
     */
    public static boolean initAppTypeMeta(Context context) {
        String id = AppTypeUtils.getApplicationMetaData(context, AppTypeIdKey);
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        try {
            AppTypeId = Integer.valueOf(id);
        } catch (NumberFormatException e) {
            return false;
        }

        AppTypePrefix = AppTypeUtils.getApplicationMetaData(context, AppTypePrefixKey);
        // Initialization succeeds only when the prefix meta data is present.
        return AppTypePrefix != null;
    }

}
