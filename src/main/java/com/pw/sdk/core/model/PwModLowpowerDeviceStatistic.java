/*
 * Holds usage counters for a low-power device: total, working and sleeping hours, plus how many
 * alarms fired while working and their total duration. Each value is a plain int stored as given,
 * with an implicit no-argument constructor.
 */
package com.pw.sdk.core.model;

public class PwModLowpowerDeviceStatistic {
    /**
     * No method ties these values together, and nothing checks that workHours plus sleepHours
     * equals totalHours, so callers must not assume it.
     */
    private int totalHours;     //# 总小时数
    private int workHours;      //# 工作小时数
    private int sleepHours;     //# 休眠小时数
    private int alarmTimes;     //# 工作状态下触发报警总次数
    /**
     * Counted in seconds, not hours like the counters above; for example 90 means a minute and a
     * half of alarm time.
     */
    private int alarmSec;       //# 工作状态下报警总时长（秒）

    public int getAlarmSec() {
        return alarmSec;
    }

    public int getAlarmTimes() {
        return alarmTimes;
    }

    public int getSleepHours() {
        return sleepHours;
    }

    public int getTotalHours() {
        return totalHours;
    }

    public int getWorkHours() {
        return workHours;
    }

    public void setAlarmSec(int alarmSec) {
        this.alarmSec = alarmSec;
    }

    public void setAlarmTimes(int alarmTimes) {
        this.alarmTimes = alarmTimes;
    }

    public void setSleepHours(int sleepHours) {
        this.sleepHours = sleepHours;
    }

    public void setTotalHours(int totalHours) {
        this.totalHours = totalHours;
    }

    public void setWorkHours(int workHours) {
        this.workHours = workHours;
    }

    @Override
    public String toString() {
        return "PwModLowpowerDeviceStatistic{" +
                "totalHours=" + totalHours +
                ", workHours=" + workHours +
                ", sleepHours=" + sleepHours +
                ", alarmTimes=" + alarmTimes +
                ", alarmSec=" + alarmSec +
                '}';
    }
}
