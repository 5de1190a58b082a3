/*
 * Static helpers around one package manager lookup of this app's own package. The version getters
 * share a private lookup and turn a failed lookup into a fallback value instead of an exception.
 */
package com.pw.sdk.android.ext.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * The app's own package name and version, read from the package manager.
 */
public class AppUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * The version name, or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * The version code, or -1 when the package cannot be read.
     */
    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? -1 : info.versionCode;
    }

    /**
     * Returns exactly what getAppVersionCode returns.
     */
    public static int getVersionCode(Context context) {
        return getAppVersionCode(context);
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            // Flags 0 asks for no extra data. NameNotFoundException becomes null here, so both
            // version getters return their fallbacks instead of throwing.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
