/*
 * A bean filled from JSON, with fields named after the keys they take; both start null when a key
 * is absent.
 */
package com.pw.sdk.android.ext.net.alexa;

/**
 * The "data" of a getAuthData response: the client id and the redirect URI (carrying the
 * authorization code) to exchange for a token. Field names follow the JSON keys.
 */
public class ResponseAuthData {
    private String client_id;
    private String redirect_uri;

    public String getClient_id() {
        return client_id;
    }

    public String getRedirect_uri() {
        return redirect_uri;
    }

    public void setClient_id(String client_id) {
        this.client_id = client_id;
    }

    public void setRedirect_uri(String redirect_uri) {
        this.redirect_uri = redirect_uri;
    }
}
