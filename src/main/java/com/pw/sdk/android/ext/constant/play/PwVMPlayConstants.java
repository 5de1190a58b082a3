/*
 * Two four-digit year strings, named as invalid time years, stored as text.
 */
package com.pw.sdk.android.ext.constant.play;

public class PwVMPlayConstants {

    public static final String INVALID_TIME_YEAR = "1970";

    public static final String INVALID_TIME_YEAR1 = "2017";
}
