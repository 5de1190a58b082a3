/*
 * Tracks the stream setup state plus a bit set with one bit per channel marking that channel's
 * stream as ready. Moving to STATE_START, STATE_INIT or STATE_STOP clears every bit, so readiness
 * must be reported again after each restart. All reads and writes of the bits lock on this object.
 */
package com.pw.sdk.android.ext.workflow;

public class WorkFlowStream extends WorkFlowBase {
    public WorkFlowStream() {
        setCurrentState(STATE_INIT);
    }

    public static final int STATE_START = 1;
    public static final int STATE_CONNECT_SERVER = 2;
    public static final int STATE_JAM_RETRY = 3;
    public static final int STATE_GET_STREAM = 4;
    public static final int STATE_INIT = 10;
    public static final int STATE_STOP = 11;

    // 每个通道一位，标记该通道的码流是否就绪
    private int streamReadyRecord = 0;

    public boolean isChannelStreamReady(int index) {
        synchronized (this) {
            // For example, after updateChannelStreamReady(2) the record is 0b100, so index 2
            // returns true and index 0 returns false.
            return (streamReadyRecord & (1 << index)) > 0;
        }
    }

    @Override
    public synchronized void setCurrentState(int currentState) {
        super.setCurrentState(currentState);
        if(currentState == STATE_START || currentState == STATE_INIT || currentState == STATE_STOP) {
            streamReadyRecord = 0;
        }
    }

    public void updateChannelStreamReady(int index) {
        synchronized (this) {
            streamReadyRecord = streamReadyRecord | (1 << index);
        }
    }



}
