/*
 * Tracks a current state and the one before it; each setCurrentState call shifts the old current
 * value into lastState.
 */
package com.pw.sdk.android.ext.workflow;

public class WorkFlowBase {
    int currentState;
    int lastState;

    public int getCurrentState() {
        return currentState;
    }

    public int getLastState() {
        return lastState;
    }

    public void setCurrentState(int currentState) {
        this.lastState = this.currentState;
        this.currentState = currentState;
    }
}
