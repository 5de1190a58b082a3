/*
 * Produces alarm-time label text. It gives either the four preset labels as an array, or one line
 * made of a preset or custom label followed by the hour range, chosen by comparing the hours with
 * fixed values written in this code.
 */
package com.pw.sdk.android.ext.constant;

import android.content.Context;

import lib.common.ui.res.ResourceUtil;

import com.pw.sdk.android.ext.R;

public class PwStringAdapterAlarmTime {

    /**
     * The order day, night, all day, custom lines up with ids 0 to 3 used by the record-time model
     * classes.
     */
    public static String[] getAlarmTimeString(Context context) {
        String dayTime = ResourceUtil.getString(context, R.string.str_alarm_time_day);
        String nightTime = ResourceUtil.getString(context, R.string.str_alarm_time_night);
        String totalTime = ResourceUtil.getString(context, R.string.str_alarm_time_all);
        String customizeTime = ResourceUtil.getString(context, R.string.str_custom);
        return new String[]{dayTime, nightTime, totalTime, customizeTime};
    }

    /**
     * The presets are the hard-coded pairs 8 to 18, 18 to 8 and 0 to 24, not the record_time
     * resource arrays.
     */
    public static String getString(Context context, int start, int end) {
        String head = null;
        if (start == 8 && end == 18) {
            head = context.getResources().getString(R.string.str_alarm_time_day);
        } else if (start == 18 && end == 8) {
            head = context.getResources().getString(R.string.str_alarm_time_night);
        } else if (start == 0 && end == 24) {
            head = context.getResources().getString(R.string.str_alarm_time_all);
        } else {
            head = context.getResources().getString(R.string.str_custom);
        }
        // %2d pads each hour to width two with a space. For example, start 8 and end 18 give the
        // day label, two spaces, then "8:00 - 18:00".
        return String.format(head + " " + "%2d:00 - %2d:00", start, end);
    }

    public static String getString(Context context, int start_Hour, int start_Min, int end_Hour, int end_Min) {
        String head = null;
        // Day and night compare only the hours, so 8:30 to 18:15 still gets the day label.
        if (start_Hour == 8 && end_Hour == 18) {//8,18
            head = context.getResources().getString(R.string.str_alarm_time_day);
        } else if (start_Hour == 18 && end_Hour == 8) {//18,8
            head = context.getResources().getString(R.string.str_alarm_time_night);
        } else if (start_Hour == 0 && (end_Hour == 23 && end_Min == 59)) {//0,23，59
            head = context.getResources().getString(R.string.str_alarm_time_all);
        } else {
            head = context.getResources().getString(R.string.str_custom);
        }
        // An end of 23:59 is shown as 24. For example, 0, 0, 23, 59 prints the all-day label with
        // "0:00 - 24:00", and minutes are always printed as 00.
        if (end_Hour == 23 && end_Min == 59) {
            end_Hour = 24;
        }
        return String.format(head + " " + "%2d:00 - %2d:00", start_Hour, end_Hour);
    }
}
