/*
 * Checks formatDuration's unit rules, and that its unit letters follow the default locale.
 */
package app.date;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Locale;

/**
 * The device statistics page shows working and online times through formatDuration.
 */
public class DateFormatterTest {
    /**
     * Captured when the test object is made and put back after each test, so a changed default
     * locale does not leak into other tests.
     */
    private final Locale saved = Locale.getDefault();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void durationsShowHoursAndMinutesAndSecondsOnlyUnderAMinute() {
        Locale.setDefault(Locale.ENGLISH);
        // 3725 seconds is 1 h 2 min 5 s: the seconds are dropped, and 7200 shows no zero minutes.
        assertEquals("1H2M", DateFormatter.formatDuration(3725));
        assertEquals("2H", DateFormatter.formatDuration(7200));
        assertEquals("45S", DateFormatter.formatDuration(45));

        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
        assertEquals("1小时2分", DateFormatter.formatDuration(3725));
    }
}
