/*
 * Carries one day plus a start and an end time of day as nine public int fields. Each field has a
 * setter that does the same as writing the field directly. Nothing here checks that the start
 * comes before the end or that the date is valid.
 */
package com.pw.sdk.core.param.device;

/**
 * A time range within one day whose cloud recordings are to be deleted. month is 1 to 12; the
 * range includes both ends.
 */
public class ParamCloudDeleteTime {
    public int year;
    public int month;
    public int day;
    /**
     * The start is split into hour, minute and second; 08:30:00 is startHour 8, startMinute 30 and
     * startSecond 0.
     */
    public int startHour;
    public int startMinute;
    public int startSecond;
    public int endHour;
    public int endMinute;
    public int endSecond;

    public void setYear(int year) {
        this.year = year;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setStartSecond(int startSecond) {
        this.startSecond = startSecond;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setEndSecond(int endSecond) {
        this.endSecond = endSecond;
    }
}
