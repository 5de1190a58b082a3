package com.pw.sdk.core.model;

/**
 * How often a device may raise an alarm: the mode and the interval.
 */
public class PwModAlarmTimeInterval {
    private int mode;    //模式
    private int time;    //间隔时间

    public PwModAlarmTimeInterval() {
    }

    public int getMode() {
        return mode;
    }

    public int getTime() {
        return time;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTime(int time) {
        this.time = time;
    }

    @Override
    public String toString() {
        return "PwModAlarmTimeInterval{" +
                "mode=" + mode +
                ", time=" + time +
                '}';
    }
}
