package com.pw.sdk.core.model;

/**
 * 平台登录信息
 **/
public class PwNetLogin {
    /**
     * Holds a user id and an mgrIp as private ints, changed only through setters that perform no
     * validation.
     */
    private int userId;
    private int mgrIp;

    public int getMgrIp() {
        return mgrIp;
    }

    public int getUserId() {
        return userId;
    }

    public void setMgrIp(int mgrIp) {
        this.mgrIp = mgrIp;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
