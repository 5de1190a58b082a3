/*
 * Holds an alarm linkage state code; only 1 reads as true, so 2 or any other value reads false.
 */
package com.pw.sdk.core.jni;

/**
 * P2P warning broadcast
 */
public class ClientMgrAlarmlinkageState {
    /**
     * Warning: 1, unconfigured: 2
     */
    public int alarmlinkageState;

    public boolean isAlarmLinkageState() {
        return alarmlinkageState == 1;
    }
}
