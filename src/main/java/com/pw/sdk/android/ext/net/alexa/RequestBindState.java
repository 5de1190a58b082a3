/*
 * JSON body type of AlexaApi.getBindState, carrying user_id, token and app_id plus aws_auth_code.
 * Under a name-based converter the field names become the body keys.
 */
package com.pw.sdk.android.ext.net.alexa;

public class RequestBindState {
    private int user_id;
    private String token;
    /**
     * If this is left null, a default-configured Gson converter omits its key from the body,
     * whereas the int fields are always written, even as 0.
     */
    private String aws_auth_code;
    private int app_id;

    public RequestBindState(int user_id, String token, String aws_auth_code, int app_id) {
        this.user_id = user_id;
        this.token = token;
        this.aws_auth_code = aws_auth_code;
        this.app_id = app_id;
    }

    public int getUser_id() {
        return user_id;
    }

    public String getToken() {
        return token;
    }

    public String getAws_auth_code() {
        return aws_auth_code;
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

    public void setAws_auth_code(String aws_auth_code) {
        this.aws_auth_code = aws_auth_code;
    }

    public void setApp_id(int app_id) {
        this.app_id = app_id;
    }
}
