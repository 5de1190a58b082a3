package com.pw.sdk.android.ext.itf;

/**
 * Callback for the timezone string the user picked.
 */
public interface ItfOnTimezoneSelect {

    void onTimezoneSelect(final String timezone);
}
