/*
 * Decoded reply of AlexaApi.getAlexaUrl. A converter fills alex_url and lwa_url from keys of the
 * same names, and either field stays null when its key is absent.
 */
package com.pw.sdk.android.ext.net.alexa;

public class ResponseAlexaUrl {
    private String alex_url;
    private String lwa_url;

    public String getAlex_url() {
        return alex_url;
    }

    public String getLwa_url() {
        return lwa_url;
    }

    public void setAlex_url(String alex_url) {
        this.alex_url = alex_url;
    }

    public void setLwa_url(String lwa_url) {
        this.lwa_url = lwa_url;
    }
}
