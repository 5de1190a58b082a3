/*
 * Pairs a memory-card status code with its total space, both plain ints set through the
 * two-argument constructor or the setters.
 */
package com.pw.sdk.core.model;

public class PwModTfState {
    private int mStatus;        //状态
    private int mTotalSpace;    //存储卡空间

    public PwModTfState() {
    }

    public int getmStatus() {
        return mStatus;
    }

    public int getmTotalSpace() {
        return mTotalSpace;
    }

    public void setmStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setmTotalSpace(int mTotalSpace) {
        this.mTotalSpace = mTotalSpace;
    }

    @Override
    public String toString() {
        return "PwModTfState{" +
                "mStatus=" + mStatus +
                ", mTotalSpace=" + mTotalSpace +
                '}';
    }

    public PwModTfState(int mStatus, int mTotalSpace) {
        // Sets both fields at once; the no-argument constructor leaves them at 0.
        this.mStatus = mStatus;
        this.mTotalSpace = mTotalSpace;
    }
}
