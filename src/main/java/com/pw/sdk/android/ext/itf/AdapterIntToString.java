package com.pw.sdk.android.ext.itf;

/**
 * Converts an int into display text.
 */
public interface AdapterIntToString {
    String transform(final int number);
}
