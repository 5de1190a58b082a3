/*
 * Turns epoch milliseconds into text: the medium styles through a new java.text.DateFormat on each
 * call, and the compact form through DateFormatter with a fixed pattern.
 */
package base.common.util.time;

import app.date.DateFormatter;

import java.text.DateFormat;
import java.util.Date;

/**
 * Date and time texts for the playback screen, in the device's locale and time zone.
 */
public class DateFormatUtil {

    /** Date and time in the locale's medium style, e.g. "Sep 4, 2019 2:07:04 PM". */
    public static String formatDateTimeMedium(long millis) {
        // A new formatter per call means no formatter is shared across threads, and the current
        // default locale and time zone are read each time.
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM).format(new Date(millis));
    }

    /** Date only in the locale's medium style, e.g. "Sep 4, 2019". */
    public static String formatDateMedium(long millis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(millis));
    }

    /** Digits only, year first, e.g. "20190904140704". */
    public static String formatDateTimeCompact(long millis) {
        return DateFormatter.formatWithPattern("yyyyMMddHHmmss", millis);
    }
}
