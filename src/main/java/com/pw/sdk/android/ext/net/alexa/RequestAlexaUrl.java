/*
 * JSON body type of AlexaApi.getAlexaUrl. A field-name-based converter such as Gson turns user_id,
 * token and app_id into the body keys, so renaming a field changes the request. The constructor
 * sets all three fields, and the setters allow the object to be reused.
 */
package com.pw.sdk.android.ext.net.alexa;

public class RequestAlexaUrl {
    private int user_id;
    private String token;
    private int app_id;

    public RequestAlexaUrl(int user_id, String token, int app_id) {
        this.user_id = user_id;
        this.token = token;
        this.app_id = app_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public int getApp_id() {
        return app_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }
}
