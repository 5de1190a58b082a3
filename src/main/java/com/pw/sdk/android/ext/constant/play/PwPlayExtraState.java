/*
 * Integer visibility states for play extras: initial, hidden, shown, and hide or show without
 * animation.
 */
package com.pw.sdk.android.ext.constant.play;

public class PwPlayExtraState {

    public static final int STATE_INIT = 0;

    public static final int STATE_HIDE = 1;

    public static final int STATE_SHOW = 2;

    public static final int STATE_HIDE_NO_ANIMATION = 3;

    public static final int STATE_SHOW_NO_ANIMATION = 4;

}
