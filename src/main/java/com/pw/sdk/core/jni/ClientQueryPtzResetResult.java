package com.pw.sdk.core.jni;

/**
 * Notification of reset operation status
 */
public class ClientQueryPtzResetResult {
    /**
     * 0/1: 0-communication failure; 1-completion
     */
    public int resetResult;

    /**
     * Only 1 means done; 0 and any unexpected value report the reset as not complete.
     */
    public boolean isComplete() {
        return resetResult == 1;
    }
}
