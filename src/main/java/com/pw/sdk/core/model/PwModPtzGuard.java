/*
 * Pairs a count with the list of guard points. mNum is set apart from the list and is not kept in
 * step with mGuard.size(), so a caller who fills one must update the other.
 */
package com.pw.sdk.core.model;

import java.util.ArrayList;

/**
 * The PTZ guard points of a device and their count.
 */
public class PwModPtzGuard {
    /**
     * Starts at 0, while mGuard starts as an empty list.
     */
    private int mNum;    //数量
    private ArrayList<PwModGuardCFG> mGuard = new ArrayList<>();

    public PwModPtzGuard() {
    }

    public int getmNum() {
        return mNum;
    }

    public ArrayList<PwModGuardCFG> getmGuard() {
        return mGuard;
    }

    public void setmNum(int mNum) {
        this.mNum = mNum;
    }

    public void setmGuard(ArrayList<PwModGuardCFG> mGuard) {
        this.mGuard = mGuard;
    }

    @Override
    public String toString() {
        return "PwModPtzGuard{" +
                "mNum=" + mNum +
                ", mGuard=" + mGuard +
                '}';
    }
}
