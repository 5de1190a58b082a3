/*
 * Holds the last account, password, login type and auto-login flag as plain fields with getters
 * and setters.
 */
package com.pw.sdk.android.ext.model.base.biz;

public class ModelBizLastLogin {
    private boolean isAutoLogin = false;
    private String lastAccount;
    /**
     * Starts at -1 rather than 0, so a record whose type was never set reads as -1.
     */
    private int lastLoginType = -1;
    private String lastPsw;

    public String getLastAccount() {
        return this.lastAccount;
    }

    public int getLastLoginType() {
        return this.lastLoginType;
    }

    public String getLastPsw() {
        return this.lastPsw;
    }

    public boolean isAutoLogin() {
        return this.isAutoLogin;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.isAutoLogin = autoLogin;
    }

    public void setLastAccount(String lastAccount) {
        this.lastAccount = lastAccount;
    }

    public void setLastLoginType(int lastLoginType) {
        this.lastLoginType = lastLoginType;
    }

    public void setLastPsw(String lastPsw) {
        this.lastPsw = lastPsw;
    }
}
