/*
 * Feeds DataAdapterAlarmIndex plain PwModAlarmItem objects that carry only an index, and checks
 * its two results. transform() gives ItemAlarmTime rows, each with a start and end index and its
 * ItemAlarmContent children. formatIndexDateMilli() gives the millisecond time at which playback
 * starts.
 */
package com.pw.sdk.android.ext.model.dataadapter;

import static org.junit.Assert.assertEquals;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.pw.sdk.android.ext.uicompenent.recycleviewitem.ItemAlarmContent;
import com.pw.sdk.android.ext.uicompenent.recycleviewitem.ItemAlarmTime;
import com.pw.sdk.core.model.PwModAlarmItem;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

/**
 * How a day's alarms reach the alarm list and the player: grouped into two-hour ranges, newest
 * first, and an alarm's index turned into the time playback starts at.
 */
public class DataAdapterAlarmIndexTest {

    /**
     * Only the index is set; nothing else on the item is needed by the code under test.
     */
    private static PwModAlarmItem alarm(int index) {
        PwModAlarmItem item = new PwModAlarmItem();
        item.setIndex(index);
        return item;
    }

    @Test
    public void alarmsAreGroupedByTwoHoursNewestGroupAndNewestAlarmFirst() {
        // Index is in 10 second slots: 720 slots make two hours.
        List<PwModAlarmItem> day = Arrays.asList(alarm(10), alarm(20), alarm(800), alarm(5000));

        List<MultiItemEntity> rows = DataAdapterAlarmIndex.transform(day);

        assertEquals(3, rows.size());
        // Each row lists start, end, then the expected alarms in order. Worked: 5000 / 720 = 6,
        // giving 4320 to 5040; 800 / 720 = 1, giving 720 to 1440; 10 and 20 fall in 0 to 720, with
        // 20 first. Ranges that hold no alarm, such as 1440 to 2160, give no row, hence three
        // rows.
        int[][] expected = {{4320, 5040, 5000}, {720, 1440, 800}, {0, 720, 20, 10}};
        for (int g = 0; g < expected.length; g++) {
            ItemAlarmTime group = (ItemAlarmTime) rows.get(g);
            assertEquals(expected[g][0], group.getStartIndex());
            assertEquals(expected[g][1], group.getEndIndex());
            List<Integer> indexes = new ArrayList<>();
            for (ItemAlarmContent content : group.getSubItems()) {
                indexes.add(content.getData().getIndex());
            }
            List<Integer> want = new ArrayList<>();
            // Values from position 2 on are the alarm indexes; positions 0 and 1 are the range
            // bounds.
            for (int i = 2; i < expected[g].length; i++) {
                want.add(expected[g][i]);
            }
            assertEquals(want, indexes);
        }
    }

    @Test
    public void anAlarmIndexIsThatManyTenSecondsAfterMidnightOfTheChosenDay() {
        Calendar chosen = Calendar.getInstance();
        // clear() zeroes every field, milliseconds included, so the two millisecond values can be
        // compared exactly.
        chosen.clear();
        chosen.set(2023, Calendar.MARCH, 14, 15, 30, 12);

        Calendar expected = Calendar.getInstance();
        expected.clear();
        expected.set(2023, Calendar.MARCH, 14, 1, 0, 10);

        // 361 slots × 10 s = 3610 s = 1 h 0 min 10 s after midnight of the chosen day. The chosen
        // time of day, 15:30:12, plays no part.
        assertEquals(expected.getTimeInMillis(),
                DataAdapterAlarmIndex.formatIndexDateMilli(chosen.getTimeInMillis(), 361));
    }
}
