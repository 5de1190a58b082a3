/*
 * Holds an mgrIp and a user id as public long fields, set directly or through the constructor.
 */
package com.pw.sdk.core.model;

public class PwModVoiceBindData {
    public long mgrIp;
    public long userId;

    public PwModVoiceBindData() {
    }

    public PwModVoiceBindData(long mgrIp, long userId) {
        this.mgrIp = mgrIp;
        this.userId = userId;
    }
}
