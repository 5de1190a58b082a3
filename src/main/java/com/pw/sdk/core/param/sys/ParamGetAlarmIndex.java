/*
 * Holds the device id, owner user id and search time for an alarm-index request.
 */
package com.pw.sdk.core.param.sys;

/**
 * 一， 若设备id不存在或大于最大设备Id,则返回对应异常；
 * 二， 根据具体需求调用该函数，其会向内部缓存的设备， 主动请求对应的报警索引，请求成功或失败都会回调请求结果；
 * 三， 当根据设备id请求成功后(注意若标志位为0，则请求成功不代表有报警可被展示)， 客户可根据标志位是否展示对应红点；
 * 四，当客户点击时， 后台会检索其对应的媒体文件， 若请求成功，则返回具体的url，方便客户调用UI 展示；
 */

public class ParamGetAlarmIndex {
    int deviceId;
    int ownerUserId;
    long searchTime;

    /**
     * Sets ownerUserId to 0 explicitly, which matches calling the three-argument constructor with
     * 0.
     */
    public ParamGetAlarmIndex(int deviceId, long searchTime) {
        this.deviceId = deviceId;
        this.searchTime = searchTime;
        this.ownerUserId = 0;
    }

    public ParamGetAlarmIndex(int deviceId, int ownerUserId, long searchTime) {
        this.deviceId = deviceId;
        this.searchTime = searchTime;
        this.ownerUserId = ownerUserId;
    }
}
