/*
 * Turns a repeat-day bitmask into one or more day label resources. Bit 0 is Sunday and bit 6 is
 * Saturday.
 */
package com.pw.sdk.android.ext.constant;

import com.pw.sdk.android.ext.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PwStringMapDayDescribe {

    /**
     * Whole-pattern keys come before single days: 127 is all seven bits, 65 is 1 plus 64 (Sunday
     * and Saturday), 62 is 2 through 32 (Monday to Friday), and 0 means a single trigger.
     */
    private static final Map<Byte, Integer> MAP_STR = new HashMap<Byte, Integer>() {{
        put((byte) 127, R.string.str_repeat_type_every_day);
        put((byte) 0, R.string.str_repeat_type_one_trigger);
        put((byte) 65, R.string.str_repeat_type_weekend);
        put((byte) 62, R.string.str_repeat_type_working_day);
        put((byte) (0x01 << 0), R.string.str_full_sunday);
        put((byte) (0x01 << 1), R.string.str_full_monday);
        put((byte) (0x01 << 2), R.string.str_full_tuesday);
        put((byte) (0x01 << 3), R.string.str_full_wednesday);
        put((byte) (0x01 << 4), R.string.str_full_thursday);
        put((byte) (0x01 << 5), R.string.str_full_friday);
        put((byte) (0x01 << 6), R.string.str_full_saturday);
    }};

    /**
     * An exact key gives one label. Otherwise each set bit from 0 to 6 adds its weekday, so 5
     * gives Sunday then Tuesday.
     */
    public static Integer[] getStringRes(byte type) {
        Integer id =  MAP_STR.get(type);
        if (id == null) {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < 7; i++) {
                byte key = (byte) ((0x01 << i) & type);
                // The masked byte is at most 64, so it stays positive, and bit 7 is never
                // examined.
                if (key > 0) {
                    ids.add(MAP_STR.get(key));
                }
            }

            Integer[] result = new Integer[ids.size()];
            ids.toArray(result);
            return result;
        }
        return new Integer[] {id};
    }
}
