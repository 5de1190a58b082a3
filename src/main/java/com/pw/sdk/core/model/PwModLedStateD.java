/*
 * Keeps the settings of a D type light as nine int fields, each with its own getter and setter and
 * no checks between them. It repeats the fields of PwModLedState instead of extending it, so the
 * two classes are not interchangeable and a change to one must be made to the other by hand. clone
 * returns an independent copy that a caller can edit while the original stays as read.
 */
package com.pw.sdk.core.model;

/**
 * Settings of a D type light: as PwModLedState, plus the ambient light level it turns on below and the brightness used when a person is detected.
 */
public class PwModLedStateD implements Cloneable {
    private int mMode;    //模式
    private int mBright;    //亮度
    /**
     * Independent of mBright; setting one leaves the other unchanged.
     */
    private int mBrightForHuman;    //人形检测亮度
    /**
     * No unit or range is checked here; the value is kept as the caller gives it.
     */
    private int mBackLux;    //环境光阈值
    /**
     * The on range is split as in PwModLedState: 19:45 is stored as mHourStart 19 and mMinStart
     * 45.
     */
    private int mHourStart;
    private int mMinStart;
    private int mHourEnd;
    private int mMinEnd;
    private int mLightDuraSec;    //亮灯时长(秒)

    public PwModLedStateD() {
    }

    public int getmMode() {
        return mMode;
    }

    public int getmBright() {
        return mBright;
    }

    public int getmBrightForHuman() {
        return mBrightForHuman;
    }

    public int getmBackLux() {
        return mBackLux;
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

    public int getmLightDuraSec() {
        return mLightDuraSec;
    }

    public void setmMode(int mMode) {
        this.mMode = mMode;
    }

    public void setmBright(int mBright) {
        this.mBright = mBright;
    }

    public void setmBrightForHuman(int mBrightForHuman) {
        this.mBrightForHuman = mBrightForHuman;
    }

    public void setmBackLux(int mBackLux) {
        this.mBackLux = mBackLux;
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

    public void setmLightDuraSec(int mLightDuraSec) {
        this.mLightDuraSec = mLightDuraSec;
    }

    /**
     * Shallow copy; every field is a primitive int, so the copy shares no state with the original.
     */
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            // Never reached, because the class implements Cloneable; wrapping the checked
            // exception lets clone drop its throws clause.
            throw new AssertionError(e);
        }
    }

    @Override
    public String toString() {
        // Prints all nine fields in declaration order.
        return "PwModLedStateD{" +
                "mMode=" + mMode +
                ", mBright=" + mBright +
                ", mBrightForHuman=" + mBrightForHuman +
                ", mBackLux=" + mBackLux +
                ", mHourStart=" + mHourStart +
                ", mMinStart=" + mMinStart +
                ", mHourEnd=" + mHourEnd +
                ", mMinEnd=" + mMinEnd +
                ", mLightDuraSec=" + mLightDuraSec +
                '}';
    }
}
