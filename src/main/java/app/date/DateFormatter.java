/*
 * Turns epoch-millisecond timestamps and second counts into display strings. Most pattern methods
 * funnel into formatWithPatternLocale, which builds a fresh SimpleDateFormat for the given
 * pattern, locale and time zone; the shorter overloads fill in the device's default locale and
 * zone. Duration and second formatting pick Chinese or English unit suffixes from the default
 * locale's language, and the medium methods use the locale's own DateFormat styles.
 */
package app.date;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {
    /**
     * Format detail: {20180914}: match [yyyyMMdd] in SimpleDateFormat
     * @return e.g 20190923
     */
    public static String formatYyyyMMdd(long timestamp){
        return formatWithPattern("yyyyMMdd", timestamp);
    }

    public static String formatWithPattern(String pattern, long timestamp){
        return formatWithPatternLocale(pattern, timestamp, TimeZone.getDefault(), Locale.getDefault());
    }

    public static String formatWithPatternZone(String pattern, long timestamp, TimeZone timezone){
        return formatWithPatternLocale(pattern, timestamp, timezone, Locale.getDefault());
    }

    public static String formatWithPatternLocale(String pattern, long timestamp, TimeZone timeZone, Locale locale){
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, locale);
        dateFormat.setTimeZone(timeZone);
        // DateFormat.format(Object) accepts a Number and reads it as epoch milliseconds, so the
        // long needs no Date wrapper. A new formatter per call keeps the non-thread-safe
        // SimpleDateFormat from being shared.
        return dateFormat.format(timestamp);
    }

    public static String formatFileName(long timestamp){
        // Only digits and an underscore, e.g. 20190923_140704, so names sort by time and contain
        // no colons.
        return formatWithPatternLocale("yyyyMMdd_HHmmss", timestamp, TimeZone.getDefault(), Locale.getDefault());
    }

    /**
     * e.g 20190808014105443
     */
    public static String formatMillisecondTimestamp(long timestamp) {
        return formatWithPattern("yyyyMMddHHmmssSSS", timestamp);
    }


    /**
     * Templates for formatDuration: the Chinese ones put hour, minute and second unit characters
     * after each number, the English ones the letters H, M and S.
     */
    private static String formatHourMinuteZh = "%d小时%d分";
    private static String formatHourZh = "%d小时";
    private static String formatMinuteZh = "%d分";
    private static String formatSecondZh = "%d秒";

    private static String formatHourMinuteEn = "%dH%dM";
    private static String formatHourEn = "%dH";
    private static String formatMinuteEn = "%dM";
    private static String formatSecondEn = "%dS";

    /**
     * Format 7200 to 2H, or 2小时
     * @param timeInSeconds
     * @return the duration in hours and minutes, or in seconds if under a minute; empty for 0
     */
    public static String formatDuration(int timeInSeconds) {
        Locale currentLocale = Locale.getDefault();
        String formattedTime = "";
        // Splits the seconds into whole hours, leftover minutes and leftover seconds: 3725 gives
        // 1, 2 and 5.
        int hours = timeInSeconds / (60 * 60);
        int tempInt = timeInSeconds % (60 * 60);
        int minutes = tempInt / 60;
        tempInt = tempInt % 60;
        int seconds = tempInt;
        String language = currentLocale.getLanguage();
        String languageLowerCase = language.toLowerCase();
        // Any language code containing zh picks the Chinese units; every other locale gets the
        // English letters.
        boolean isChinese = languageLowerCase.contains("zh");
        // Seconds appear only when hours and minutes are both zero, so 3725 becomes 1H2M and drops
        // its 5 seconds, while 45 becomes 45S.
        if (isChinese) {
            String zhHourMin = "";
            if (hours > 0 && minutes > 0) {
                zhHourMin = String.format(formatHourMinuteZh, hours, minutes);
                return zhHourMin;
            }

            String zhHour = "";
            if (hours > 0 && minutes == 0) {
                zhHour = String.format(formatHourZh, hours);
                return zhHour;
            }

            String zhMinute = "";
            if (hours == 0 && minutes > 0) {
                zhMinute = String.format(formatMinuteZh, minutes);
                return zhMinute;
            }

            String zhSeconds = "";
            if (hours == 0 && minutes == 0 && seconds > 0) {
                zhSeconds = String.format(formatSecondZh, seconds);
                return zhSeconds;
            }

        } else {
            String enHourMinute = "";
            if (hours > 0 && minutes > 0) {
                enHourMinute = String.format(formatHourMinuteEn, hours, minutes);
                return enHourMinute;
            }

            String enHour = "";
            if (hours > 0 && minutes == 0) {
                enHour = String.format(formatHourEn, hours);
                return enHour;
            }

            String enMinute = "";
            if (hours == 0 && minutes > 0) {
                enMinute = String.format(formatMinuteEn, minutes);
                return enMinute;
            }

            String enSeconds = "";
            if (hours == 0 && minutes == 0 && seconds > 0) {
                enSeconds = String.format(formatSecondEn, seconds);
                return enSeconds;
            }

        }
        // Reached when every part is zero or the input is negative; Java division keeps the sign,
        // so -60 gives minutes -1, no branch matches and the empty string is returned.
        return formattedTime;
    }

    /**
     * Format 7200 seconds from 7200 to 7200S
     */
    public static String formatSeconds(int timeInSeconds) {
        Locale currentLocale = Locale.getDefault();
        String formattedTime = "";
        String language = currentLocale.getLanguage();
        String languageLowerCase = language.toLowerCase();
        boolean isChinese = languageLowerCase.contains("zh");
        if (isChinese) {
            // No splitting into hours or minutes: 7200 gives 7200 followed by the second unit.
            formattedTime = timeInSeconds  + "秒";
        } else {
            formattedTime = timeInSeconds  + "S";
        }
        return formattedTime;
    }

    /**
     * E.g 05:54, using local machine Locale
     */
    public static String formatTimeHourMinute(long millis) {
        // HH is the 24-hour clock, so 5:54 PM gives 17:54, in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        return simpleDateFormat.format(millis);
    }

    public static String formatTimeHourMinuteSecond(long millis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return simpleDateFormat.format(millis);
    }

    public static String formatDateMedium(long millis) {
        // The locale's SHORT date style decides field order and separators rather than a fixed
        // pattern.
        DateFormat ymdDateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
        return ymdDateFormat.format(new Date(millis));
    }

    public static String formatDateTimeMedium(long millis) {
        // Short date style followed by medium time style, both chosen by the default locale.
        DateFormat ymdTimeFormat = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM);
        return ymdTimeFormat.format(new Date(millis));
    }

    public static String formatDateTimeCompact(long millis) {
        // A space separates the compact date from colon-separated time, e.g. 20190923 14:07:04.
        return formatWithPattern("yyyyMMdd HH:mm:ss", millis);
    }

}
