/*
 * Stores a date and time as eight int fields, given all at once to the eight-argument constructor
 * or one by one through setters. Nothing checks the fields against each other, so a mDayOfWeek or
 * mDayOfYear that disagrees with the date is kept as given. The no-argument constructor leaves
 * every field 0, which lies outside the month range.
 */
package com.pw.sdk.core.model;

/**
 * A date and time as its parts; mMonth is 1 to 12.
 */
public class PwModPwTime {
    private int mYear;
    private int mMonth;
    private int mDay;
    private int mHour;
    private int mMinute;
    private int mSecond;
    /**
     * Kept as given; it is not derived from the date fields here.
     */
    private int mDayOfWeek;
    private int mDayOfYear;

    public PwModPwTime() {
    }

    /**
     * Arguments go in field order; 14:05:09 goes in as mHour 14, mMinute 5 and mSecond 9.
     */
    public PwModPwTime(int mYear, int mMonth, int mDay, int mHour, int mMinute, int mSecond, int mDayOfWeek, int mDayOfYear) {
        this.mYear = mYear;
        this.mMonth = mMonth;
        this.mDay = mDay;
        this.mHour = mHour;
        this.mMinute = mMinute;
        this.mSecond = mSecond;
        this.mDayOfWeek = mDayOfWeek;
        this.mDayOfYear = mDayOfYear;
    }

    public int getmYear() {
        return mYear;
    }

    public int getmMonth() {
        return mMonth;
    }

    public int getmDay() {
        return mDay;
    }

    public int getmHour() {
        return mHour;
    }

    public int getmMinute() {
        return mMinute;
    }

    public int getmSecond() {
        return mSecond;
    }

    public int getmDayOfWeek() {
        return mDayOfWeek;
    }

    public int getmDayOfYear() {
        return mDayOfYear;
    }

    public void setmYear(int mYear) {
        this.mYear = mYear;
    }

    public void setmMonth(int mMonth) {
        this.mMonth = mMonth;
    }

    public void setmDay(int mDay) {
        this.mDay = mDay;
    }

    public void setmHour(int mHour) {
        this.mHour = mHour;
    }

    public void setmMinute(int mMinute) {
        this.mMinute = mMinute;
    }

    public void setmSecond(int mSecond) {
        this.mSecond = mSecond;
    }

    public void setmDayOfWeek(int mDayOfWeek) {
        this.mDayOfWeek = mDayOfWeek;
    }

    public void setmDayOfYear(int mDayOfYear) {
        this.mDayOfYear = mDayOfYear;
    }

    @Override
    public String toString() {
        // Prints the eight fields in constructor order, for logging.
        return "PwModPwTime{" +
                "mYear=" + mYear +
                ", mMonth=" + mMonth +
                ", mDay=" + mDay +
                ", mHour=" + mHour +
                ", mMinute=" + mMinute +
                ", mSecond=" + mSecond +
                ", mDayOfWeek=" + mDayOfWeek +
                ", mDayOfYear=" + mDayOfYear +
                '}';
    }
}
