/*
 * Reads two vendor build properties by reflection on the hidden android.os.SystemProperties class
 * and turns them into yes/no checks for push support. getEMUIVersion and getMIUIVersion return the
 * raw string, or null when reflection fails. isHwPushEnable and isXiaoMiPushEnable parse that
 * string and compare it against a minimum version, returning false on null or on any parse
 * failure.
 */
package com.pw.sdk.android.ext.utils;

import java.lang.reflect.Method;

import base.common.log.AppLog;

public class OsUtil {
    public static String getEMUIVersion() {
        String property = null;
        try {
            @SuppressWarnings("rawtypes")
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            // SystemProperties.get is static, so the class object passed as the receiver is
            // ignored; any reflection failure is printed and leaves property null.
            property = (String) method.invoke(clazz, "ro.build.version.emui");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return property;
    }

    public static String getMIUIVersion() {
        String property = null;
        try {
            @SuppressWarnings("rawtypes")
            Class clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getDeclaredMethod("get", String.class);
            property = (String) method.invoke(clazz, "ro.miui.ui.version.code");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return property;
    }

    public static boolean isHwPushEnable() {
        String hwVerson = getEMUIVersion();
        if (hwVerson == null)
            return false;
        AppLog.info("PwPush Hw Version:" + hwVerson);
        boolean enable = false;

        // Expects a form like "X_5.1.1": the second underscore-separated part is split on dots and
        // its first two parts are joined, so "X_5.1.1" becomes "5.1" and passes, while "X_4.1"
        // gives 4.1 and false; a string without that shape also returns false.
        String[] vers = hwVerson.split("_");
        if (vers != null && vers.length >= 2) {
            vers = vers[1].split("\\.");
            if (vers != null && vers.length >= 2) {
                hwVerson = vers[0] + "." + vers[1];
                try {
                    Float v = Float.valueOf(hwVerson);
                    if (v.floatValue() >= 5.0) {
                        enable = true;
                    }
                } catch (Exception e) {

                }
            }
        }

        return enable;
    }

    public static boolean isXiaoMiPushEnable() {
        String xmVerson = getMIUIVersion();
        if (xmVerson == null)
            return false;
        AppLog.info("PwPush Xiaomi Version:" + xmVerson);
        boolean enable = false;
        try {
            // The property must be a plain integer; 7 or more enables, and a non-numeric value
            // throws NumberFormatException, which is swallowed and leaves false.
            Integer v = Integer.valueOf(xmVerson);
            if (v.intValue() >= 7) {
                enable = true;
            }
        } catch (Exception e) {

        }
        return enable;
    }

}
