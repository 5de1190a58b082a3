/*
 * Two static tests that return the plain reference comparison with null and never throw.
 */
package com.pw.sdk.android.biz;

/**
 * Null checks.
 */
public class ObjectUtil {

    public static boolean isNull(Object obj) {
        return obj == null;
    }

    public static boolean isNotNull(Object obj) {
        return obj != null;
    }
}
