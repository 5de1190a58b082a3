/*
 * Groups a user id, an account string and an auth code string in one mutable holder with getters,
 * setters and a toString for logging.
 */
package com.pw.sdk.core.model;

public class PwModClientInfo {
    /**
     * These fields have package access, so other classes in this package can read and write them
     * without going through the setters.
     */
    int userId;
    String account;
    String md5AuthCode;

    public String getAccount() {
        return account;
    }

    public String getMd5AuthCode() {
        return md5AuthCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setMd5AuthCode(String md5AuthCode) {
        this.md5AuthCode = md5AuthCode;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "PwModClientInfo{" +
                "userId=" + userId +
                ", account='" + account + '\'' +
                ", md5AuthCode='" + md5AuthCode + '\'' +
                '}';
    }
}
