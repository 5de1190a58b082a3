package com.pw.sdk.core.param.sys;

/**
 * Defaults are userType 1, OsType 0 and token "errToken", so a login built without a push token
 * still sends a non-null token.
 */
public class ParamLogin {


    /*
    userName	String	用户名或邮箱号
    pass	String	密码的md5值（clear形式）	非正常登录时传空字符串
    OsType	int	系统类型，用来区分不同的系统推送
    tokenType	int	0 APN 1 Google 8 xiaomi_push 9 huawei_push 10 jpush 11 pgy_push
    token	String	push token/google push token/小米token
    * */

    private String userName;
    private String pass;
    private int lang;//平台类型

    private int userType = 1;//0 游客 1 客户 2 设备
    private int OsType = 0;//系统类型，用来区分不同的系统推送  0:apn; 1:google; 2:hms

    private String token = "errToken";
    private int tokenType;

    public int getLang() {
        return lang;
    }

    public int getOsType() {
        return OsType;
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

    public void setOsType(int OsType) {
        this.OsType = OsType;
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

    public void setUserType(int userType) {
        this.userType = userType;
    }
}
