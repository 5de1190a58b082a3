/*
 * Refresh lifecycle codes 0 to 4, with separate values for an ordinary failure and a final one.
 */
package com.pw.sdk.android.ext.constant.state;

public class StateRefresh {

    public static final int STATE_INIT = 0; // 未初始化

    public static final int STATE_REFRESHING = 1; // 刷新中

    public static final int STATE_REFRESH_FAILED = 2; // 刷新失败

    public static final int STATE_SUC = 3; // 刷新完成

    public static final int STATE_FAILED = 4; // 彻底刷新失败
}
