/*
 * Holds one int language number, given either to the one-argument constructor or to setmLanguage.
 * The no-argument constructor leaves it 0.
 */
package com.pw.sdk.core.model;

/**
 * The language number of a device.
 */
public class PwModLanguage {
    private int mLanguage;    //语言编号

    public PwModLanguage() {
    }

    /**
     * Lets a caller build the value in one step, for example new PwModLanguage(2).
     */
    public PwModLanguage(int mLanguage) {
        this.mLanguage = mLanguage;
    }

    public int getmLanguage() {
        return mLanguage;
    }

    public void setmLanguage(int mLanguage) {
        this.mLanguage = mLanguage;
    }

    @Override
    public String toString() {
        return "PwModLanguage{" +
                "mLanguage=" + mLanguage +
                '}';
    }
}
