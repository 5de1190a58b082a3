/*
 * Converts alarm indexes, counted in 10-second steps from midnight, into clock times, and groups
 * alarm items into list sections. A day holds 8640 steps, split into 12 segments of 720 steps,
 * which is two hours each. transform walks the items once, opening a segment header when the first
 * item falls into it. It then reverses the items within each segment and the order of the
 * segments, so the latest come first.
 */
package com.pw.sdk.android.ext.model.dataadapter;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import app.date.CalendarUtils;
import app.date.DateFormatter;

import com.pw.sdk.android.ext.uicompenent.recycleviewitem.ItemAlarmContent;
import com.pw.sdk.android.ext.uicompenent.recycleviewitem.ItemAlarmTime;
import com.pw.sdk.core.model.PwModAlarmItem;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class DataAdapterAlarmIndex {
    private static final int maxIndex    = 8640;
    private static final int secondsOnDay = 24*60*60;
    private static final int segCount    = 12;
    private static final int piece       = maxIndex / segCount;

    /*
     * 索引以 10 秒为单位，从当天零点算起
     */
    public static String formatIndexDate(int index) {
        // Uses today's date in the default time zone; for example, index 360 adds 3600 seconds and
        // formats as 01:00.
        final Calendar startOfDay = CalendarUtils.startOfDay(Calendar.getInstance());
        startOfDay.add(Calendar.SECOND, index * 10);
        return DateFormatter.formatTimeHourMinute(startOfDay.getTimeInMillis());
    }

    /**
     * [dateTs] 为选中日期的 milli 值
     */
    public static long formatIndexDateMilli(long dateTs, int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(dateTs);
        // Same as formatIndexDate but starting from midnight of the day that contains dateTs.
        // Index 8639 gives 23:59:50 of that day.
        final Calendar startOfDay = CalendarUtils.startOfDay(calendar);
        startOfDay.add(Calendar.SECOND, index * 10);
        return startOfDay.getTimeInMillis();
    }

    /**
     * 将按索引升序排列的告警列表分为 12 组，组内项目与组的顺序都反转。
     *
     * @return 按分组，并保存为集合的数据结果
     */
    public static List<MultiItemEntity> transform(List<PwModAlarmItem> models) {
        List<MultiItemEntity> results = new ArrayList<>();
        // 待定分组
        int groupIndex = 0;
        ItemAlarmTime[] groups = new ItemAlarmTime[segCount];
        int begin = 0;
        int end = piece;
        // i advances only on a match, so the input must be sorted by ascending index. An index
        // below the current begin never matches, so the segment counter runs past 12 and the
        // remaining items are dropped. Indexes of 8640 or more are dropped the same way.
        for (int i = 0; i < models.size() && groupIndex < segCount; ) {
            PwModAlarmItem model = models.get(i);
            ItemAlarmContent modelNew = new ItemAlarmContent(model);
            int nowIndex = model.getIndex();
            // Example: index 1500 fails 0 to 720 and 720 to 1440, then matches 1440 to 2160, so it
            // goes into groups[2].
            if ( begin<=nowIndex && nowIndex < end ){
                // [是时间流中当前段]，则加入结果组
                ItemAlarmTime timeItem = groups[groupIndex];
                if (timeItem == null) {
                    groups[groupIndex] = new ItemAlarmTime(begin, end);
                    timeItem = groups[groupIndex];
                }
                timeItem.addSubItem(modelNew);
                i++;
            } else {
                // [不是时间流中当前段]，则转到下一段
                groupIndex++;
                begin += piece;
                end += piece;
                continue;
            }
        }

        // 调转“组内项目”
        for (int i = 0; i < segCount; i++) {
            ItemAlarmTime timeItem = groups[i];
            if (timeItem == null) continue;
            // Reverses the holder's own sub-item list in place, so the latest alarm of each
            // segment comes first.
            Collections.reverse(timeItem.getSubItems());
            results.add(groups[i]);
        }
        // 空的分组不加入结果，通过 begin 不连续来表现
        Collections.reverse(results);

        return results;
    }
}
