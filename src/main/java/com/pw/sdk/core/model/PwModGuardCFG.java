/*
 * Describes one guard point as a name, a time of day split into hour and minute, and a pan and
 * tilt position. The fields are independent: nothing here checks that the hour and minute form a
 * valid time or that the angles are in range.
 */
package com.pw.sdk.core.model;

/**
 * One PTZ guard (preset) point: its key name, the time of day it is visited and its pan and tilt.
 */
public class PwModGuardCFG {
    private String mName;    //预置点名称
    /**
     * Hour part of the visit time, read together with mMinInDay, so 8 and 30 give 08:30.
     */
    private int mHourInDay;
    private int mMinInDay;
    private int mPan;    //水平角度
    private int mTilt;    //垂直角度

    public PwModGuardCFG() {
    }

    public String getmName() {
        return mName;
    }

    public int getmHourInDay() {
        return mHourInDay;
    }

    public int getmMinInDay() {
        return mMinInDay;
    }

    public int getmPan() {
        return mPan;
    }

    public int getmTilt() {
        return mTilt;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public void setmHourInDay(int mHourInDay) {
        this.mHourInDay = mHourInDay;
    }

    public void setmMinInDay(int mMinInDay) {
        this.mMinInDay = mMinInDay;
    }

    public void setmPan(int mPan) {
        this.mPan = mPan;
    }

    public void setmTilt(int mTilt) {
        this.mTilt = mTilt;
    }

    @Override
    public String toString() {
        // Quotes mName so that an empty name and a null name can be told apart in logs.
        return "PwModGuardCFG{" +
                "mName='" + mName + '\'' +
                ", mHourInDay=" + mHourInDay +
                ", mMinInDay=" + mMinInDay +
                ", mPan=" + mPan +
                ", mTilt=" + mTilt +
                '}';
    }
}
