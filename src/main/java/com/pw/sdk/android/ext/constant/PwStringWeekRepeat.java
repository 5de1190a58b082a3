/*
 * Maps a weekday index from 0 for Sunday to 6 for Saturday to its full-name label. This is the
 * same order as the bit index in PwStringMapDayDescribe, and any other index is unknown.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

public class PwStringWeekRepeat {

    public static int getWeekStringRes(int weekDay) {
        switch (weekDay) {
            case 0:
                return R.string.str_full_sunday;
            case 1:
                return R.string.str_full_monday;
            case 2:
                return R.string.str_full_tuesday;
            case 3:
                return R.string.str_full_wednesday;
            case 4:
                return R.string.str_full_thursday;
            case 5:
                return R.string.str_full_friday;
            case 6:
                return R.string.str_full_saturday;
            default:
                return R.string.str_unknown;
        }
    }
}
