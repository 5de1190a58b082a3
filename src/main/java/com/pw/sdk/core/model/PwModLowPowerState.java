/*
 * Holds a battery reading as two ints set and read through plain accessors. The charging state is
 * an int, not a boolean, so callers compare it with 0 instead of testing it directly. Nothing here
 * limits the percent to 0 through 100.
 */
package com.pw.sdk.core.model;

/**
 * Battery of a low power device: percent left and whether it is charging (0 = not).
 */
public class PwModLowPowerState {
    private int batteryPersent;    //电量百分比
    private int batteryIsCharging;    //是否充电

    public PwModLowPowerState() {
    }

    public int getBatteryPersent() {
        return batteryPersent;
    }

    public int getBatteryIsCharging() {
        return batteryIsCharging;
    }

    public void setBatteryPersent(int batteryPersent) {
        this.batteryPersent = batteryPersent;
    }

    public void setBatteryIsCharging(int batteryIsCharging) {
        this.batteryIsCharging = batteryIsCharging;
    }

    @Override
    public String toString() {
        return "PwModLowPowerState{" +
                "batteryPersent=" + batteryPersent +
                ", batteryIsCharging=" + batteryIsCharging +
                '}';
    }
}
