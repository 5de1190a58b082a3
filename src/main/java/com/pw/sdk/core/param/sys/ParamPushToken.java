/*
 * Holds a push token with its type, a user id, a tag and a user server name; only the type and
 * token come from the constructor.
 */
package com.pw.sdk.core.param.sys;

public class ParamPushToken {
    private int tokenType;//0 APN 1 Google 8 xiaomi_push 9 huawei_push 10 jpush 11 pgy_push
    private String token;//push token/google push token/小米token
    /**
     * Starts at 0, which the field comment gives as the logged-in user, until setUserId changes
     * it.
     */
    private int userId;//0: 登录用户
    private int tag = 0;//为用户区分指定了标识:默认为“0x00000000”

    /**
     * No constructor takes it, so it stays null until setUserServerName is called.
     */
    private String userServerName;

    public ParamPushToken(int tokenType, String token) {
        this.tokenType = tokenType;
        this.token = token;
    }

    public int getTag() {
        return tag;
    }

    public String getToken() {
        return token;
    }

    public int getTokenType() {
        return tokenType;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserServerName() {
        return userServerName;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserServerName(String userServerName) {
        this.userServerName = userServerName;
    }
}
