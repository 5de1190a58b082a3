/*
 * Stores a recording type and a daily time range as five ints with plain accessors. The range ends
 * are split into hour and minute fields in the same way as in PwModLedState, so 22:15 is kept as
 * 22 and 15. Nothing here checks the type code or that the times are valid.
 */
package com.pw.sdk.core.model;

/**
 * Storage card recording of a device: the recording type and its daily time range.
 */
public class PwModTfRecord {
    /**
     * A code whose values are not listed in this class; it is kept as given.
     */
    private int mType;    //录像方式
    private int mHourStart;
    private int mMinStart;
    private int mHourEnd;
    private int mMinEnd;

    public PwModTfRecord() {
    }

    public int getmType() {
        return mType;
    }

    public int getmHourStart() {
        return mHourStart;
    }

    public int getmMinStart() {
        return mMinStart;
    }

    public int getmHourEnd() {
        return mHourEnd;
    }

    public int getmMinEnd() {
        return mMinEnd;
    }

    public void setmType(int mType) {
        this.mType = mType;
    }

    public void setmHourStart(int mHourStart) {
        this.mHourStart = mHourStart;
    }

    public void setmMinStart(int mMinStart) {
        this.mMinStart = mMinStart;
    }

    public void setmHourEnd(int mHourEnd) {
        this.mHourEnd = mHourEnd;
    }

    public void setmMinEnd(int mMinEnd) {
        this.mMinEnd = mMinEnd;
    }

    @Override
    public String toString() {
        return "PwModTfRecord{" +
                "mType=" + mType +
                ", mHourStart=" + mHourStart +
                ", mMinStart=" + mMinStart +
                ", mHourEnd=" + mHourEnd +
                ", mMinEnd=" + mMinEnd +
                '}';
    }
}
