/*
 * Holds the parameters of one play request for a device: device id, lens count, net type, user id
 * and name, device MAC, owner user id and definition. The two short constructors set only the
 * device id and definition. The long ones chain to ParamPlay(deviceId) and then fill the user and
 * device details, so their definition is 0 unless setDefinition is called later.
 */
package com.pw.sdk.core.param.sys;

public class ParamPlay {
    int deviceId;//设备
    /**
     * Stays 1 whenever a constructor does not pass a lens count.
     */
    private int lensNum = 1;//几个摄像头
    private int netType, userId;//功能类型，用户id
    private String userName;//用户名
    private String deviceMac;//云平台设备
    private int ownerUserId;//标识设备的厂家，默认为0单，取设备的网络类型为厂家号；
    int definition;//清晰度

    public ParamPlay(int deviceId) {
        this.deviceId = deviceId;
        this.definition = 0;//标清
        this.ownerUserId = 0;
    }

    /**
     * Like ParamPlay(deviceId), this leaves userId and netType at 0 and userName and deviceMac
     * null.
     */
    public ParamPlay(int deviceId, int definition) {
        this.deviceId = deviceId;
        this.definition = definition;
        this.ownerUserId = 0;
    }

    public ParamPlay(int deviceId, int userId, String userName, String deviceMac,
                     int netType, int lensNum) {
        // Chaining first sets deviceId, definition 0 and ownerUserId 0, so the lines below
        // override only the fields they name.
        this(deviceId);
        this.userId = userId;
        this.userName = userName;
        this.deviceMac = deviceMac;
        this.netType = netType;
        this.lensNum = lensNum;

        // Repeats the 0 already set by the chained constructor.
        this.ownerUserId = 0;
    }

    public ParamPlay(int deviceId, int userId, String userName, String deviceMac,
                     int netType, int lensNum, int ownerUserId) {
        this(deviceId);
        this.userId = userId;
        this.userName = userName;
        this.deviceMac = deviceMac;
        this.netType = netType;
        this.lensNum = lensNum;

        this.ownerUserId = ownerUserId;
    }

    public int getDefinition() {
        return definition;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public int getNetType() {
        return netType;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setDefinition(int definition) {
        this.definition = definition;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public void setNetType(int netType) {
        this.netType = netType;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
