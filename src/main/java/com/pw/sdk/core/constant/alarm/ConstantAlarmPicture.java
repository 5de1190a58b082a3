/*
 * Caps alarm picture size at 500 * 1024 = 512,000 bytes.
 */
package com.pw.sdk.core.constant.alarm;

public class ConstantAlarmPicture {

    /**
     * Alarm picture bytes
     */
    public static final int MAX_ALARM_PICTURE_LEN = 500 * 1024;

}
