/*
 * Maps alarm type codes to a label string resource and an icon drawable resource; any code missing
 * from a map falls back to the motion entries.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.HashMap;
import java.util.Map;

public class PwMapAlarmType {

    /**
     * The single-bit codes 1, 2 and 4 have their own labels and 127 gets the "all" label, but a
     * combined code such as 3 is absent and gets the motion label.
     */
    private static final Map<Integer, Integer> MAP_STR = new HashMap<Integer, Integer>() {{
        put(127, R.string.str_all);
        put(1, R.string.str_alarm_type_move);
        put(2, R.string.str_alarm_type_inf);
        put(4, R.string.str_alarm_type_call);
    }};

    /**
     * 127 is absent here, so getDrawableRes(127) returns the motion icon even though its label is
     * "all".
     */
    private static final Map<Integer, Integer> MAP_DRAWABLE = new HashMap<Integer, Integer>() {{
        put(1, R.drawable.vector_alarm_move);
        put(2, R.drawable.vector_alarm_infrared);
        put(4, R.drawable.vector_call_camera);
    }};

    public static int getStringRes(int alarmType) {
        Integer id = MAP_STR.get(alarmType);
        if (id == null) {
            return R.string.str_alarm_type_move;
        }
        return id;
    }

    public static int getDrawableRes(int alarmType) {
        Integer id = MAP_DRAWABLE.get(alarmType);
        if (id == null) {
            return R.drawable.vector_alarm_move;
        }
        return id;
    }
}
