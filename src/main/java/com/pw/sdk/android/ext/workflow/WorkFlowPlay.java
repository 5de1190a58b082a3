/*
 * Tracks which play-mode constant is current, along with a selected device id and an alarm date,
 * on top of the current and last state pair from WorkFlowBase.
 */
package com.pw.sdk.android.ext.workflow;

public class WorkFlowPlay extends WorkFlowBase {
    public static final int STATE_PLAY_NONE = 0;
    public static final int STATE_PLAY_REAL = 1;
    public static final int STATE_PLAY_TF = 10;
    public static final int STATE_PLAY_CLOUD = 11;
    int selectDeviceId = 0;
    volatile long alarmDate = 0;

    /**
     * Starts at STATE_PLAY_NONE, so both the current and the last state read 0 after construction.
     */
    public WorkFlowPlay() {
        setCurrentState(STATE_PLAY_NONE);
    }

    public long getAlarmDate() {
        return alarmDate;
    }

    public int getSelectDeviceId() {
        return selectDeviceId;
    }

    public void setAlarmDate(long alarmDate) {
        this.alarmDate = alarmDate;
    }

    public void setSelectDeviceId(int selectDeviceId) {
        this.selectDeviceId = selectDeviceId;
    }
}
