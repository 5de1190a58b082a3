/*
 * A bean filled from JSON with one field; it stays null when the key is absent.
 */
package com.pw.sdk.android.ext.net.alexa;

/**
 * Response of getAuthToken (an OAuth token response); the field name follows its JSON key.
 */
public class ResponseAuthToken {
    private String access_token;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }
}
