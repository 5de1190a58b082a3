/*
 * Shared constants: a result code for choosing a country and the extra key that carries the chosen
 * country code.
 */
package com.pw.sdk.android.ext.actcode.common;

public class ActCodeCountryChoice {
    public static final int RESULT_SELECT_COUNTRY = 0x01;
    public static final String KEY_COUNTRY_CODE = "key_country_code";
}
