/*
 * Holds the two integer alarm type codes, 0 for timed and 1 for triggered.
 */
package com.pw.sdk.android.ext.constant;

public class PwAlarmType {

    //定时
    public static final int TYPE_TIME = 0;
    //发现
    public static final int TYPE_ALARM = 1;

}
