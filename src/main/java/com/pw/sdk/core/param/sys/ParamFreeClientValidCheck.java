/*
 * Carries the values for a login-check request: user type, user name, password string, platform
 * value, token, token type and padding, each with a plain getter and setter. userType starts at 1
 * and padding at 0. The other fields stay at 0 or null until set, and no setter checks its input.
 */
package com.pw.sdk.core.param.sys;

public class ParamFreeClientValidCheck {

    /**
     * 1. 用户登录； 2. Google帐号挂接登录； 3. 重置登录； 4 邮箱登录；
     */
    private int userType = 1;

    /**
     * 参数2： 用户名或邮箱号
     */
    private String userName;

    /**
     * 参数3：登录用户密码MD5 加密后的字符串 userType为4时为二维码校验。
     */
    private String pass;

    /**
     * 参数 4：平台类型 这里定义 1: Android， 2：ios
     */
    private int lang;

    /**
     * 用户校验token
     */
    private String token;

    private int tokenType;

    /**
     * 0x00000000– 不填充， 0x00000001-使用邮箱时有效，0xffffffff：解绑一键登录；
     */
    private int padding = 0;


    public int getLang() {
        return lang;
    }

    public int getPadding() {
        return padding;
    }

    public String getPass() {
        return pass;
    }

    public String getToken() {
        return token;
    }

    public int getTokenType() {
        return tokenType;
    }

    public String getUserName() {
        return userName;
    }

    public int getUserType() {
        return userType;
    }


    public void setLang(int lang) {
        this.lang = lang;
    }

    /**
     * Per the field comment, 0 means no padding; the all-bits-set value it lists is -1 as a Java
     * int.
     */
    public void setPadding(int padding) {
        this.padding = padding;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenType(int tokenType) {
        this.tokenType = tokenType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Accepts any int; the field comment lists 1 to 4 as the meaningful values, and the default is
     * 1.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }
}
