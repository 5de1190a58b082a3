/*
 * Holds two bitrate values, one labelled user and one labelled IPC, together with an end time
 * object and a long end timestamp.
 */
package com.pw.sdk.core.model;

public class PwModVideoBitRate {
    private int mUserBitrate;
    private int mIPCBitrate;
    private PwModPwTime mEndTime;

    /**
     * Neither constructor nor any setter here assigns this field, so through this class's own
     * methods it stays 0.
     */
    private long endTimeStamp;

    public PwModVideoBitRate() {
    }

    public long getEndTimeStamp() {
        return endTimeStamp;
    }

    public PwModPwTime getmEndTime() {
        return mEndTime;
    }

    public int getmIPCBitrate() {
        return mIPCBitrate;
    }

    public int getmUserBitrate() {
        return mUserBitrate;
    }

    public void setmEndTime(PwModPwTime mEndTime) {
        this.mEndTime = mEndTime;
    }

    public void setmIPCBitrate(int mIPCBitrate) {
        this.mIPCBitrate = mIPCBitrate;
    }

    public void setmUserBitrate(int mUserBitrate) {
        this.mUserBitrate = mUserBitrate;
    }

    public PwModVideoBitRate(int mUserBitrate, int mIPCBitrate, PwModPwTime mEndTime) {
        this.mUserBitrate = mUserBitrate;
        this.mIPCBitrate = mIPCBitrate;
        // The end time is kept by reference, so later changes to the passed object are seen
        // through getmEndTime.
        this.mEndTime = mEndTime;
    }
}
