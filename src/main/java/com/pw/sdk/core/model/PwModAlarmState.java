package com.pw.sdk.core.model;

/**
 * Motion alarm settings of a device: the alarm itself and the hours of the day in which it is armed.
 */
public class PwModAlarmState {
    private PwModAlarmInfo mMotion = new PwModAlarmInfo();    //移动侦测报警
    private int mAlarmStartHour;    //报警开始时间(小时)
    private int mAlarmEndHour;    //报警结束时间(小时)

    public PwModAlarmState() {
    }

    public PwModAlarmInfo getmMotion() {
        return mMotion;
    }

    public int getmAlarmStartHour() {
        return mAlarmStartHour;
    }

    public int getmAlarmEndHour() {
        return mAlarmEndHour;
    }

    public void setmMotion(PwModAlarmInfo mMotion) {
        this.mMotion = mMotion;
    }

    public void setmAlarmStartHour(int mAlarmStartHour) {
        this.mAlarmStartHour = mAlarmStartHour;
    }

    public void setmAlarmEndHour(int mAlarmEndHour) {
        this.mAlarmEndHour = mAlarmEndHour;
    }

    @Override
    public String toString() {
        return "PwModAlarmState{" +
                "mMotion=" + mMotion +
                ", mAlarmStartHour=" + mAlarmStartHour +
                ", mAlarmEndHour=" + mAlarmEndHour +
                '}';
    }
}
