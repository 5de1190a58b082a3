/*
 * Holds a width and a height set by the two-argument constructor or by setters, with no check that
 * either is positive. PwModPointInFrame uses it for the screen and image sizes.
 */
package com.pw.sdk.core.model;

/**
 * A width and height.
 */
public class PwModSize {
    private int mWid;
    private int mHei;

    public PwModSize() {
    }

    public PwModSize(int mWid, int mHei) {
        this.mWid = mWid;
        this.mHei = mHei;
    }

    public int getmWid() {
        return mWid;
    }

    public int getmHei() {
        return mHei;
    }

    public void setmWid(int mWid) {
        this.mWid = mWid;
    }

    public void setmHei(int mHei) {
        this.mHei = mHei;
    }

    @Override
    public String toString() {
        return "PwModSize{" +
                "mWid=" + mWid +
                ", mHei=" + mHei +
                '}';
    }
}
