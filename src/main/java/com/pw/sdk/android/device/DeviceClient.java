/*
 * Holds this client's two connection flags and sets them from the result of
 * PwSdk.PwModuleUser.netBaseConnect. login and login4G call it with different first arguments and
 * each records its own outcome. The fields are volatile, so other threads see the latest result.
 */
package com.pw.sdk.android.device;

import lib.log.core.writer.LogWriter;

import com.pw.sdk.android.PwSdk;

/**
 * 设备数据
 */
public class DeviceClient {
    private volatile boolean mConnected;
    private volatile boolean m4GConnected;

    /**
     * 是否登陆了
     */
    public boolean isConnected() {
        return mConnected;
    }

    public boolean isM4GConnected() {
        return m4GConnected;
    }

    /**
     * 登陆
     */
    public boolean login() {
        int userType = 0;
        // The flag reflects only the most recent login attempt: a failed call resets it to false.
        mConnected = PwSdk.PwModuleUser.netBaseConnect(1, 0, userType, 0);
        LogWriter.info("[DeviceClient]netBaseConnect: login = " + mConnected);
        return mConnected;
    }

    /**
     * 4G登录
     */
    public boolean login4G(int registerMode, int networkDetailType, int byteLen) {
        // Only the 4G flag changes here; isConnected stays as the last call to login left it.
        m4GConnected = PwSdk.PwModuleUser.netBaseConnect(3, registerMode, networkDetailType, byteLen);
        return m4GConnected;
    }

    /**
     * 注销
     */
    public boolean logout() {
        return true;
    }
}
