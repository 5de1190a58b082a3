/*
 * Defines the integer state codes for the bind flow and starts in whatever state the caller
 * passes, with state history kept by WorkFlowBase.
 */
package com.pw.sdk.android.ext.workflow;

public class WorkFlowBind extends WorkFlowBase {
    /**
     * The codes are spaced in groups (0–3, 10–22, 30–34, 40–49) and are compared only for
     * equality, so a new code must not reuse an existing number.
     */
    public static final int STATE_EXIT = 0;
    public static final int STATE_QR = 1;
    public static final int STATE_DEVICE_TYPE = 2;

    public static final int STATE_BIND_WAY = 3;
    public static final int STATE_MANUAL = 10;
    public static final int STATE_SELECT_AP = 12;
    public static final int STATE_GET_WIFI = 13;
    public static final int STATE_BIND = 14;
    public static final int STATE_SEARCH_DEVICE = 16;
    public static final int STATE_RETRY = 17;
    public static final int STATE_MODEL_SELECT = 20;
    public static final int STATE_SELECT_AP_TROUBLE = 22;

    public static final int STATE_COUNTRY_SELECT = 30;
    public static final int STATE_AUTO_AP_MANUAL = 31;
    public static final int STATE_AUTO_AP_CHECK = 32;
    public static final int STATE_AP_CHECK_FAIL = 33;
    public static final int STATE_MANUAL_AP_MANUAL = 34;

    /**
     * At 43, this falls between STATE_ADD_DEVICE (42) and the explain codes (44, 45), even though
     * it is declared before them.
     */
    public static final int STATE_BIND_4G = 43;

    public static final int STATE_WIRE_SEARCH_DEVICE = 40;
    public static final int STATE_WIRE_BIND = 41;
    public static final int STATE_ADD_DEVICE = 42;

    public static final int BIND_4G_ADD_DEVICE_EXPLAIN1 = 44;
    public static final int BIND_4G_ADD_DEVICE_EXPLAIN2 = 45;

    public static final int STATE_BRAND_TYPE_SELECT = 48;
    public static final int STATE_CONTACT_US = 49;

    /**
     * WorkFlowBase starts at 0, so right after construction lastState is 0, the same value as
     * STATE_EXIT.
     */
    public WorkFlowBind(int state) {
        setCurrentState(state);
    }
}
