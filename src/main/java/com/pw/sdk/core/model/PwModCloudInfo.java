/*
 * Holds the cloud storage state of a device as three plain fields that are set and read through
 * getters and setters, with no checks between them. mTimeEnd stays null until a setter gives it a
 * value, so callers must test it before reading its parts.
 */
package com.pw.sdk.core.model;

/**
 * Cloud storage order of a device: whether uploading is on, days left and when the plan ends.
 */
public class PwModCloudInfo {
    private boolean mLaunched;    //是否开启云存储
    private int mDayRemain;    //剩余天数, 0 为无套餐
    /**
     * Null until setmTimeEnd is called; toString then prints "null" for it.
     */
    private PwModPwTime mTimeEnd;    //套餐结束时间

    public PwModCloudInfo() {
    }

    public boolean ismLaunched() {
        return mLaunched;
    }

    public int getmDayRemain() {
        return mDayRemain;
    }

    public PwModPwTime getmTimeEnd() {
        return mTimeEnd;
    }

    public void setmLaunched(boolean mLaunched) {
        this.mLaunched = mLaunched;
    }

    public void setmDayRemain(int mDayRemain) {
        this.mDayRemain = mDayRemain;
    }

    public void setmTimeEnd(PwModPwTime mTimeEnd) {
        this.mTimeEnd = mTimeEnd;
    }

    @Override
    public String toString() {
        // Prints mTimeEnd through its own toString, so the end time shows field by field.
        return "PwModCloudInfo{" +
                "mLaunched=" + mLaunched +
                ", mDayRemain=" + mDayRemain +
                ", mTimeEnd=" + mTimeEnd +
                '}';
    }
}
