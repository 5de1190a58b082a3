/*
 * Holds sign-up form input: country code, account, password, a repeated password and a
 * verification code. All are plain fields with getters and setters and no checks.
 */
package com.pw.sdk.android.ext.model.base.page;

public class ModelPageSignUp {
    private String countryCode;
    private String account;
    private String password;

    /**
     * Returns the repeated password entry. Nothing here compares it with password, so any match
     * check falls to the caller.
     */
    public String getPassword2() {
        return password2;
    }

    /**
     * Fields declared after a method still start as null like the others.
     */
    private String verifyCode;
    private String password2;

    public String getAccount() {
        return account;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPassword() {
        return password;
    }

    public String getVerifyCode() {
        return verifyCode;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPassword2(String password2) {
        this.password2 = password2;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }
}
