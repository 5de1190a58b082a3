/*
 * Describes a rectangle by its top left corner and its size, set through the four-argument
 * constructor or through setters. The right edge is mX + mWid and the bottom edge is mY + mHei, so
 * PwModRect(10, 20, 100, 50) spans x from 10 to 110 and y from 20 to 70.
 */
package com.pw.sdk.core.model;

/**
 * A rectangle: left and top corner, width and height.
 */
public class PwModRect {
    private int mX;
    private int mY;
    /**
     * A negative width or height is not rejected here.
     */
    private int mWid;
    private int mHei;

    public PwModRect() {
    }

    public PwModRect(int mX, int mY, int mWid, int mHei) {
        this.mX = mX;
        this.mY = mY;
        this.mWid = mWid;
        this.mHei = mHei;
    }

    public int getmX() {
        return mX;
    }

    public int getmY() {
        return mY;
    }

    public int getmWid() {
        return mWid;
    }

    public int getmHei() {
        return mHei;
    }

    public void setmX(int mX) {
        this.mX = mX;
    }

    public void setmY(int mY) {
        this.mY = mY;
    }

    public void setmWid(int mWid) {
        this.mWid = mWid;
    }

    public void setmHei(int mHei) {
        this.mHei = mHei;
    }

    @Override
    public String toString() {
        return "PwModRect{" +
                "mX=" + mX +
                ", mY=" + mY +
                ", mWid=" + mWid +
                ", mHei=" + mHei +
                '}';
    }
}
