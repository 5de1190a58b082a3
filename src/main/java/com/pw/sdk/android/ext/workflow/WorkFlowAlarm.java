/*
 * Holds alarm-related selection state: an alarm date, a playback calendar date, an index type, two
 * selected device ids and an alarm-type filter mask. It also keeps the current and last state pair
 * from WorkFlowBase. Every member is a plain getter or setter that stores or returns a field
 * unchanged, with no validation. Four of the six fields are volatile, so writes to them on one
 * thread are visible to readers on another.
 */
package com.pw.sdk.android.ext.workflow;

public class WorkFlowAlarm extends WorkFlowBase {
    public static final int STATE_NORMAL = 0;
    public static final int STATE_LOADING = 1;
    private volatile long alarmDate = 0;
    private volatile long playbackAlarmDate = 0;// 回放日历显示哪一天的报警
    private volatile int indexType = 0;
    private int playBackSelectAlarmDeviceId = 0;

    public long getAlarmDate() {
        return alarmDate;
    }

    public int getAlarmFilter() {
        return alarmFilter;
    }

    public int getAlarmSelectDeviceId() {
        return alarmSelectDeviceId;
    }

    public int getIndexType() {
        return indexType;
    }

    private volatile int alarmSelectDeviceId = 0;

    public int getPlayBackSelectAlarmDeviceId() {
        return playBackSelectAlarmDeviceId;
    }

    public long getPlaybackAlarmDate() {
        return playbackAlarmDate;
    }

    /**
     * Starts in STATE_NORMAL. Through WorkFlowBase this also sets lastState to the field default
     * of 0, which equals STATE_NORMAL.
     */
    public WorkFlowAlarm() {
        setCurrentState(STATE_NORMAL);
    }

    public void setAlarmDate(long alarmDate) {
        this.alarmDate = alarmDate;
    }

    // 报警类型过滤位掩码
    private int alarmFilter = 0x7F;

    /**
     * The initial mask 0x7F has the low seven bits set. The new value replaces it wholesale, with
     * no masking or range check.
     */
    public void setAlarmFilter(int alarmFilter) {
        this.alarmFilter = alarmFilter;
    }

    public void setAlarmSelectDeviceId(int alarmSelectDeviceId) {
        this.alarmSelectDeviceId = alarmSelectDeviceId;
    }

    public void setIndexType(int indexType) {
        this.indexType = indexType;
    }

    public void setPlayBackSelectAlarmDeviceId(int playBackSelectAlarmDeviceId) {
        this.playBackSelectAlarmDeviceId = playBackSelectAlarmDeviceId;
    }

    public void setPlaybackAlarmDate(long playbackAlarmDate) {
        this.playbackAlarmDate = playbackAlarmDate;
    }

}
