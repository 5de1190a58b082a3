package com.pw.sdk.core.model;

/**
 * One alarm in a day: its index in 10 second slots from midnight, the alarm type bits and where it is stored.
 */
public class PwModAlarmItem {
    private int index;    //10 秒为单位的索引
    private int alarmType;    //报警类型
    private int storeLocation;    //存储位置

    public PwModAlarmItem() {
    }

    public int getIndex() {
        return index;
    }

    public int getAlarmType() {
        return alarmType;
    }

    public int getStoreLocation() {
        return storeLocation;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public void setStoreLocation(int storeLocation) {
        this.storeLocation = storeLocation;
    }

    @Override
    public String toString() {
        return "PwModAlarmItem{" +
                "index=" + index +
                ", alarmType=" + alarmType +
                ", storeLocation=" + storeLocation +
                '}';
    }
}
