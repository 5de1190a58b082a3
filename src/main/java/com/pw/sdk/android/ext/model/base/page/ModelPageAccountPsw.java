/*
 * A plain bean holding the two login strings; both start null until set and are returned as they
 * were stored.
 */
package com.pw.sdk.android.ext.model.base.page;

/**
 * The account and password typed on the login page.
 */
public class ModelPageAccountPsw {
    private String account;
    private String psw;

    public String getAccount() {
        return this.account;
    }

    public String getPsw() {
        return this.psw;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPsw(String psw) {
        this.psw = psw;
    }
}
