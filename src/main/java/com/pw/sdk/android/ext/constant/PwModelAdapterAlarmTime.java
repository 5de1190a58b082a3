/*
 * Builds a record-time model from a start and end hour by matching the pair against the first
 * three entries of the record_time_start and record_time_end resource arrays. A match at index i
 * gives a model with id i and the day, night or all-day label; anything else gets id 3 and the
 * custom label.
 */
package com.pw.sdk.android.ext.constant;

import android.content.Context;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.model.base.item.ModelTFCardRecordTime;

public class PwModelAdapterAlarmTime {

    public static ModelTFCardRecordTime getRecordTimeModel(Context context, int start, int end) {
        // Both arrays must hold at least three entries, because indexes 0 to 2 are read
        // unconditionally.
        int[] startHour = context.getResources().getIntArray(R.array.record_time_start);
        int[] endHour = context.getResources().getIntArray(R.array.record_time_end);
        if (start == startHour[0] && end == endHour[0]) {
            return new ModelTFCardRecordTime(0, context.getString(R.string.str_alarm_time_day),
                    start,
                    end);
        }
        if (start == startHour[1] && end == endHour[1]) {
            return new ModelTFCardRecordTime(1, context.getString(R.string.str_alarm_time_night),
                    start,
                    end);
        }

        if (start == startHour[2] && end == endHour[2]) {
            return new ModelTFCardRecordTime(2, context.getString(R.string.str_alarm_time_all),
                    start,
                    end);
        }
        // A pair that matches no preset exactly, for example start 9 and end 17, lands here with
        // id 3.
        return new ModelTFCardRecordTime(3, context.getString(R.string.str_custom),
                        start,
                        end);
        }
}
