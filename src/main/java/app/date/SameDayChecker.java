/*
 * Reports whether two epoch-millisecond instants fall on the same calendar date in the default
 * time zone by comparing year and day-of-year.
 */
package app.date;

import java.util.Calendar;
import java.util.Date;

public class SameDayChecker {

    public static boolean isSameDay(long millis1, long millis2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTime(new Date(millis1));
        Calendar c2 = Calendar.getInstance();
        c2.setTime(new Date(millis2));
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

}
