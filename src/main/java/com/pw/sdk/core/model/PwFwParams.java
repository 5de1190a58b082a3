/*
 * Holds a user id, a device id and two unnamed int values; getters only, and no code here assigns
 * them.
 */
package com.pw.sdk.core.model;

public class PwFwParams {
    private int userId;
    private int deviceId;
    private int value1;
    private int value2;

    public int getDeviceId() {
        return deviceId;
    }

    public int getUserId() {
        return userId;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }

}
