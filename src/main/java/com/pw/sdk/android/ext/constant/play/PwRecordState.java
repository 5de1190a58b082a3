/*
 * Recording state codes: initial 0, stopped 1, started 2.
 */
package com.pw.sdk.android.ext.constant.play;

public class PwRecordState {

    public static final int STATE_INIT = 0;

    public static final int STATE_STOP = 1;

    public static final int STATE_START = 2;

}
