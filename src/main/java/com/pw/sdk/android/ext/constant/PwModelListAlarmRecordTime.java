/*
 * Keeps one static list of record-time models that every caller shares. initRecordTimeModels fills
 * it from the supported ids, the four labels from PwStringAdapterAlarmTime and the resource hour
 * arrays, and it must run before getRecordTimeModel. clearRecordTimeModels empties the list and
 * sets it to null, so init has to run again before the next lookup.
 */
package com.pw.sdk.android.ext.constant;

import android.content.Context;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.android.ext.model.base.item.ModelTFCardRecordTime;
import com.pw.sdk.core.constant.setting.ConstantSupportAlarmRecordTime;

import java.util.ArrayList;
import java.util.List;

public class PwModelListAlarmRecordTime {

    private final static String TAG = "PwModelListAlarmRecordTime";

    private static List<ModelTFCardRecordTime> recordTimes;

    public static void clearRecordTimeModels() {
        recordTimes.clear();
        recordTimes = null;
    }

    /**
     * Searches the list in order and returns the first model whose id equals type. If nothing
     * matches, it returns a placeholder with id -1, an empty label and hours 0 and 0.
     */
    public static ModelTFCardRecordTime getRecordTimeModel(int type) {
        for (int i = 0; i < recordTimes.size(); i++) {
            if (type == recordTimes.get(i).getId()) {
                return recordTimes.get(i);
            }
        }
        return new ModelTFCardRecordTime(-1, "", 0, 0);
    }

    public static void initRecordTimeModels(Context context, int start, int end) {
        recordTimes = new ArrayList<>();
        List<Integer> mRecordSupport = ConstantSupportAlarmRecordTime.getSupportAlarmRecordTime();
        String[] mRecordTimeStr = PwStringAdapterAlarmTime.getAlarmTimeString(context);
        int[] startHour = context.getResources().getIntArray(R.array.record_time_start);
        int[] endHour = context.getResources().getIntArray(R.array.record_time_end);

        // The arrays are copied into lists so that one extra custom slot can be appended after the
        // presets.
        List<Integer> startTime = new ArrayList<>();
        for (int i : startHour) {
            startTime.add(i);
        }
        List<Integer> endTime = new ArrayList<>();
        for (int i : endHour) {
            endTime.add(i);
        }

        //区间外,添加自定义
        if ((start != startHour[0] || end != endHour[0])
                && (start != startHour[1] || end != endHour[1])
                && (start != startHour[2] || end != endHour[2])) {

            // The pair matches none of the three presets, so the custom slot keeps the real hours;
            // for example, 9 and 17 are stored there.
            startTime.add(start);
            endTime.add(end);

        } else {
            //区间内
            startTime.add(0);
            // The pair equals a preset, so the custom slot is filled with 0 and 0.
            endTime.add(0);
        }

        // Entry i pairs the i-th supported id with the i-th label and the i-th hour pair. The
        // supported list therefore must not be longer than the four labels or the hour lists.
        for (int i = 0; i < mRecordSupport.size(); i++) {
            recordTimes.add(new ModelTFCardRecordTime(mRecordSupport.get(i),
                    mRecordTimeStr[i],
                    startTime.get(i),
                    endTime.get(i)));
        }
    }


}
