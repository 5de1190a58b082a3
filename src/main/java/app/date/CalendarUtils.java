package app.date;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CalendarUtils {
    /**
     * Set year, month, day to the Calendar object which is part of a Date object
     *
     * @param month    month is 1-based : the 4th month April is set with 4 rather than 3 for
     *                 calendar.set(year, month, day, hour, minute, second).
     */
    public static void setDate(Calendar calendar,
                               int year,
                               int month,
                               int day) {
        // A null calendar is ignored.
        if (null == calendar) {
            return;
        }
        // The time of day is read before the set call so that it is kept; only the date changes.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        // The calendar.set(...) method uses a 0 based month index.
        calendar.set(year, month - 1, day, hour, minute, second);
        // set(...) leaves milliseconds unchanged, so they are cleared here.
        calendar.set(Calendar.MILLISECOND, 0);
    }


    /**
     * Shifts both calendars by the same amount, so their difference stays the same. A negative
     * value moves both back. Neither calendar may be null.
     */
    public static void addMillisToBoth(Calendar c1,
                                       Calendar c2,
                                       long milliseconds) {
        long startTimestamp = c1.getTimeInMillis();
        long endTimestamp = c2.getTimeInMillis();

        startTimestamp += milliseconds;
        endTimestamp += milliseconds;

        c1.setTimeInMillis(startTimestamp);
        c2.setTimeInMillis(endTimestamp);
    }

    /**
     * Add or subtract by hours
     *
     * @param calendar to be changed
     * @param hours    hours to add; if minus that here subtracting hours
     */
    public static void addHours(Calendar calendar, int hours) {
        if (null == calendar) {
            return;
        }
        // add() rolls over into the day, month and year, so 23:00 plus 2 hours becomes 01:00 on
        // the next day.
        calendar.add(Calendar.HOUR_OF_DAY, hours);
    }

    /**
     * Clear time info to 0
     */
    public static void clearTimeOfDay(Calendar calendar) {
        if (null == calendar) {
            return;
        }
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // Midnight is set by fields, so on a day where the clock skips midnight the lenient
        // calendar may resolve the time to a later hour.
        calendar.set(year, month, day, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }


    /**
     * add or subtract milliseconds by one line of code: calendar.setTimeInMillis(calendar.getTimeInMillis() + increment);
     */
    public static void addMillis(Calendar calendar, long increment) {
        // This is an absolute shift in milliseconds, unlike add() on calendar fields. Across a DST
        // change, 24 hours may not land at the same clock time.
        calendar.setTimeInMillis(calendar.getTimeInMillis() + increment);
    }

    public static Date toDate(Calendar calendar) {
        return calendar.getTime();
    }

    public static String formatDateDash(Calendar calendar) {
        return formatDateDash(toDate(calendar));
    }

    public static String formatTimeHourMinute(Calendar calendar) {
        return formatTimeHourMinute(toDate(calendar));
    }

    public static String formatDateDash(Date startTimestamp) {
        // A new formatter is created on each call because SimpleDateFormat is not thread-safe.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(startTimestamp);
    }

    public static String formatDateSlash(Date startTimestamp) {
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(startTimestamp);
    }

    /**
     * <p>time format from the date</p>
     * <p> Format as 16:24</p>
     */
    public static String formatTimeHourMinute(Date date) {
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date);
    }

    /**
     * Extract date and time
     *
     * @return yyyy-MM-dd HH:mm:ss as 2019-09-04 14:07:04
     */
    public static String formatDateTimeFromMillis(long millisReconstructed) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millisReconstructed);
        Date date = calendar.getTime();
        // Uses the default time zone, as Calendar.getInstance does.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    /**
     * need to truncate the time of day, hour, minutes etc
     */
    public static Calendar toCalendarDayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        // The result is the start of that day in the default time zone.
        calendar.setTime(new Date(millis));
        return startOfDay(calendar);
    }


    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }


    /**
     * yyyy/MM/dd
     */
    public static String formatDateSlashFromMillis(long millis) {
        return formatDateSlash(millisToDate(millis));
    }

    /**
     * @return yyyy-MM-dd HH:mm:ss, e.g 2020-05-01 02:04:31
     */
    public static String formatDateTimeFromMillis2(long millis) {
        return formatDateTime(millisToDate(millis));
    }

    public static Date millisToDate(long millis) {
        return new Date(millis);
    }

    /**
     * Returns a copy of the calendar set to the start of its day, in the calendar's timezone;
     * null if the calendar is null.
     */
    public static Calendar startOfDay(Calendar startOrEnd) {
        if (null == startOrEnd) {
            return null;
        }
        // The input is cloned and never changed; the copy keeps the input's time zone.
        Calendar startOfDay = (Calendar) startOrEnd.clone();
        startOfDay.set(startOrEnd.get(Calendar.YEAR),
                startOrEnd.get(Calendar.MONTH),
                startOrEnd.get(Calendar.DAY_OF_MONTH),
                0, 0, 0);
        startOfDay.set(Calendar.MILLISECOND, 0);
        return startOfDay;
    }

    /**
     * Returns a copy of the calendar set to the start of its hour; null if the calendar is null.
     */
    public static Calendar startOfHour(Calendar startOrEnd) {
        if (null == startOrEnd) {
            return null;
        }
        // Only the fields below the hour are cleared. For example, 10:56:30.250 becomes
        // 10:00:00.000.
        Calendar hour = (Calendar) startOrEnd.clone();
        hour.set(startOrEnd.get(Calendar.YEAR),
                startOrEnd.get(Calendar.MONTH),
                startOrEnd.get(Calendar.DAY_OF_MONTH),
                startOrEnd.get(Calendar.HOUR_OF_DAY),
                0, 0);
        hour.set(Calendar.MILLISECOND, 0);
        return hour;
    }


    /**
     * Returns a copy of the calendar with the minutes floored to a multiple of minutesStep
     * and seconds and milliseconds cleared.
     * E.g. 10:56 with a step of 15 returns 10:45.
     *
     * @param minutesStep step in minutes
     * @return modified date
     */
    public static Calendar floorToMinuteInterval(Calendar calendar,
                                                 int minutesStep) {
        if (null == calendar) {
            return null;
        }
        Calendar tmpDate = (Calendar) calendar.clone();
        // integer division floors the minutes to minutesStep
        final int minutes = minutesStep * (calendar.get(Calendar.MINUTE) / minutesStep);
        tmpDate.set(
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.HOUR_OF_DAY),
                minutes,
                0);
        tmpDate.set(Calendar.MILLISECOND, 0);
        return tmpDate;
    }

    /**
     * Returns true when endDay falls on any later calendar day, not only the next one. A null
     * argument gives false.
     */
    public static boolean isDayAfter(Calendar startDay, Calendar endDay) {
        if (null == startDay) {
            return false;
        }
        if (null == endDay) {
            return false;
        }
        Calendar startDayFloor = startOfDay(startDay);
        Calendar endDayFloor = startOfDay(endDay);
        // Both calendars are floored to midnight first, so the time of day never affects the
        // result.
        return endDayFloor.after(startDayFloor);
    }

    public static boolean isSameDay(Calendar day1, Calendar day2) {
        if (null == day1) {
            return false;
        }
        if (null == day2) {
            return false;
        }
        Calendar day1Floor = startOfDay(day1);
        Calendar day2Floor = startOfDay(day2);
        // Calendar.equals also compares time zone and calendar settings, so calendars in different
        // zones compare unequal even when their dates match.
        return day2Floor.equals(day1Floor);
    }

    public static void subtractOneDay(Calendar calendar) {
        if (null == calendar) {
            return;
        }
        // Moves back one calendar day and keeps the time of day; a null calendar is ignored.
        calendar.add(Calendar.DAY_OF_MONTH, -1);
    }


    public static void subtractOneHour(Calendar calendar) {
        addHours(calendar, -1);
    }


    /**
     * Create a date at tomorrow, same time of day as now
     */
    public static Calendar tomorrow() {
        Calendar calendar = Calendar.getInstance();
        // This is a calendar-day add, so across a DST change the result may not be exactly 24
        // hours later.
        calendar.add(Calendar.DATE, 1);
        return calendar;
    }

    public static void addOneDay(Calendar calendar) {
        if (null == calendar) {
            return;
        }
        calendar.add(Calendar.DAY_OF_MONTH, 1);
    }

    public static void addOneHour(Calendar calendarEndDateTime) {
        addHours(calendarEndDateTime, 1);
    }

    /**
     * Moves both dates towards each other by oneMinuteInMilli, unless the remaining
     * range would be shorter than minMillis.
     *
     * @param startDate        earlier;  startDate = startDate + oneMinuteInMilli
     * @param endDate          later;  endDate = endDate - oneMinuteInMilli
     * @param minMillis        smallest range allowed after the change
     */
    public static void spreadApart(Calendar startDate,
                                   Calendar endDate,
                                   long oneMinuteInMilli,
                                   long minMillis) {
        // Both new ends are computed before anything is changed, so when the range is too short
        // the calendars are left untouched.
        long startMillis = startDate.getTimeInMillis() + oneMinuteInMilli;
        /**
         * check diff before modifying values
         */
        long endMillis = endDate.getTimeInMillis() - oneMinuteInMilli;

        long diffMillis = endMillis - startMillis;
        // For example, 10:00–10:30 with a one-minute step gives 28 minutes. With minMillis set to
        // 30 minutes, nothing changes.
        if (diffMillis < minMillis) {
            /**
             * don't modify value
             */
        } else {
            CalendarUtils.addMillis(startDate, oneMinuteInMilli);
            CalendarUtils.addMillis(endDate, -oneMinuteInMilli);
        }
    }
}
