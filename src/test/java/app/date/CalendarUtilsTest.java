/*
 * Checks CalendarUtils on fixed UTC times. It covers flooring a time to a multiple of a minute
 * step, and spreadApart, which moves start and end inward by a step but keeps the span at or above
 * a minimum.
 */
package app.date;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The time rules the playback timeline rests on: where its marks fall and how far it may zoom.
 */
public class CalendarUtilsTest {

    /**
     * UTC and Locale.ROOT make the result the same on any machine, and clear zeroes the
     * milliseconds and every field not set.
     */
    private static Calendar at(int hour, int minute, int second) {
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"), Locale.ROOT);
        c.clear();
        c.set(2023, Calendar.MARCH, 14, hour, minute, second);
        return c;
    }

    @Test
    public void timelineMarksFloorToTheMinuteStepAndDropSeconds() {
        Calendar time = at(10, 56, 30);
        time.set(Calendar.MILLISECOND, 250);

        // 10:56:30.250 floored to a 15-minute step gives 10:45:00.000.
        Calendar mark = CalendarUtils.floorToMinuteInterval(time, 15);

        assertEquals(at(10, 45, 0).getTimeInMillis(), mark.getTimeInMillis());
    }

    @Test
    public void zoomingInStopsBeforeTheRangeGetsShorterThanTheMinimum() {
        long minute = 60_000L;
        Calendar start = at(10, 0, 0);
        Calendar end = at(10, 30, 0);

        // The 30 minutes shrink by one minute at each end to 28, which is the minimum; a second
        // call would reach 26, so nothing moves.
        CalendarUtils.spreadApart(start, end, minute, 28 * minute);
        assertEquals(at(10, 1, 0).getTimeInMillis(), start.getTimeInMillis());
        assertEquals(at(10, 29, 0).getTimeInMillis(), end.getTimeInMillis());

        CalendarUtils.spreadApart(start, end, minute, 28 * minute);
        assertEquals(at(10, 1, 0).getTimeInMillis(), start.getTimeInMillis());
        assertEquals(at(10, 29, 0).getTimeInMillis(), end.getTimeInMillis());
    }
}
