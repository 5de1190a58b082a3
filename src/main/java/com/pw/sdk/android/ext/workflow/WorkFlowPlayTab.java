/*
 * Holds five separate status ints: the play status for real-time, TF and cloud, and the index-file
 * load status for TF and cloud. Each value is read and written only through its own getter and
 * setter, with no checks, and toString prints all five. The inherited current and last state are
 * never set here, so they stay 0 unless a caller sets them.
 */
package com.pw.sdk.android.ext.workflow;

public class WorkFlowPlayTab extends WorkFlowBase {

    // 播放状态
    public static final int PLAY_STATE_STOP = 0;
    /**
     * STARTING (2) is numbered after STARTED (1), so the values do not follow the start sequence;
     * compare them by equality only.
     */
    public static final int PLAY_STATE_STARTED = 1;
    public static final int PLAY_STATE_STARTING = 2;

    // 索引状态
    public static final int INDEX_LOAD_STATE_INIT = 0;
    /**
     * The index-load codes reuse 0–2, which overlap the play codes, so a field's value only makes
     * sense against its own group. Every status field starts at 0, which is PLAY_STATE_STOP for
     * the play fields and INDEX_LOAD_STATE_INIT for the index fields.
     */
    public static final int INDEX_LOAD_STATE_SUC = 1;
    public static final int INDEX_LOAD_STATE_ING = 2;

    /**
     * 实时播放状态
     */
    private int realPlayStatus = 0;
    /**
     * TF 回放状态
     */
    private int tfPlayStatus = 0;
    /**
     * Cloud 回放状态
     */
    private int cloudPlayStatus = 0;
    /**
     * Cloud 回放索引文件加载状态
     */
    private int cloudIndexFileLoadStatus = 0;
    /**
     * TF 回放索引文件加载状态
     */
    private int tfIndexFileLoadStatus = 0;

    public int getCloudIndexFileLoadStatus() {
        return cloudIndexFileLoadStatus;
    }

    public int getCloudPlayStatus() {
        return cloudPlayStatus;
    }

    public int getRealPlayStatus() {
        return realPlayStatus;
    }

    public int getTfIndexFileLoadStatus() {
        return tfIndexFileLoadStatus;
    }

    public int getTfPlayStatus() {
        return tfPlayStatus;
    }

    public void setCloudIndexFileLoadStatus(int cloudIndexFileLoadStatus) {
        this.cloudIndexFileLoadStatus = cloudIndexFileLoadStatus;
    }

    public void setCloudPlayStatus(int cloudPlayStatus) {
        this.cloudPlayStatus = cloudPlayStatus;
    }

    public void setRealPlayStatus(int realPlayStatus) {
        this.realPlayStatus = realPlayStatus;
    }

    public void setTfIndexFileLoadStatus(int tfIndexFileLoadStatus) {
        this.tfIndexFileLoadStatus = tfIndexFileLoadStatus;
    }

    public void setTfPlayStatus(int tfPlayStatus) {
        this.tfPlayStatus = tfPlayStatus;
    }

    @Override
    public String toString() {
        // Prints the TF index status before the cloud one, the reverse of the order the fields are
        // declared in.
        return "WorkFlowPlayTab{" +
                "realPlayStatus=" + realPlayStatus +
                ", tfPlayStatus=" + tfPlayStatus +
                ", cloudPlayStatus=" + cloudPlayStatus +
                ", tfIndexFileLoadStatus=" + tfIndexFileLoadStatus +
                ", cloudIndexFileLoadStatus=" + cloudIndexFileLoadStatus +
                '}';
    }
}
