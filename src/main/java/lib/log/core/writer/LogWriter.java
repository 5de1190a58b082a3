/*
 * A static logger in which every level method funnels into print with an android.util.Log level,
 * and the f variants format their message first. print either writes straight to Log or filters by
 * the stored minimum level and calls the printer method for that level. The two volatile static
 * fields are the only shared state, so a setPrinter on one thread reaches later calls made on
 * other threads.
 */
package lib.log.core.writer;

import android.util.Log;

import lib.diag.logger.api.LogPrinter;

import java.util.IllegalFormatException;

/**
 * The SDK layer's logger. The app hands it a printer with setPrinter (XLogUtil routes it to the
 * app's own log); until then messages go to android.util.Log under the tag "PwSdk".
 */
public class LogWriter {
    private static final String TAG = "PwSdk";

    private static volatile LogPrinter sPrinter;
    private static volatile int sMinLevel;

    /**
     * Sends every later message of minLevel (an android.util.Log level) and above to printer; 0
     * lets every level through. A null printer goes back to android.util.Log.
     */
    public static void setPrinter(LogPrinter printer, int minLevel) {
        sPrinter = printer;
        sMinLevel = minLevel;
    }

    public static void verbose(String msg) {
        print(Log.VERBOSE, msg);
    }

    public static void debug(String msg) {
        print(Log.DEBUG, msg);
    }

    public static void debugf(String format, Object... args) {
        print(Log.DEBUG, format(format, args));
    }

    public static void info(String msg) {
        print(Log.INFO, msg);
    }

    public static void log(String msg) {
        print(Log.INFO, msg);
    }

    public static void write(String msg) {
        print(Log.INFO, msg);
    }

    public static void printf(String format, Object... args) {
        print(Log.INFO, format(format, args));
    }

    public static void warn(String msg) {
        print(Log.WARN, msg);
    }

    public static void warnf(String format, Object... args) {
        print(Log.WARN, format(format, args));
    }

    public static void error(String msg) {
        print(Log.ERROR, msg);
    }

    public static void e(String msg) {
        print(Log.ERROR, msg);
    }

    /**
     * With no arguments the format comes back untouched, so a % in a plain message is never
     * parsed. A format that does not fit its arguments, such as "%d" given a String, also comes
     * back unformatted instead of throwing.
     */
    private static String format(String format, Object... args) {
        if (args == null || args.length == 0) {
            return format;
        }
        try {
            return String.format(format, args);
        } catch (IllegalFormatException e) {
            return format;
        }
    }

    private static void print(int level, String msg) {
        // Copied to a local so that the null check and the call below use the same printer even if
        // setPrinter runs in between.
        LogPrinter printer = sPrinter;
        if (printer == null) {
            // Without a printer the minimum level is not applied, and String.valueOf turns a null
            // message into the text null.
            Log.println(level, TAG, String.valueOf(msg));
            return;
        }
        // The levels are the Log constants, VERBOSE 2 up to ERROR 6, so a minimum of Log.WARN
        // drops verbose, debug and info.
        if (level < sMinLevel) {
            return;
        }
        switch (level) {
            case Log.VERBOSE:
                printer.v(msg);
                break;
            case Log.DEBUG:
                printer.d(msg);
                break;
            case Log.INFO:
                printer.i(msg);
                break;
            case Log.WARN:
                printer.w(msg);
                break;
            // ERROR and any other level value, ASSERT included, go to e.
            default:
                printer.e(msg);
                break;
        }
    }
}
