/*
 * Routes every level-named method into the one private print, which formats the text once and then
 * picks the sink by sInitialized: XLog after init, android.util.Log before it. The many alias
 * methods differ only in name and level. The LogLevel constant is passed as it is to whichever
 * sink runs. Tagged reuses format and print, so tagged output follows the same rules.
 */
package base.common.log;

import android.util.Log;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.printer.Printer;

import java.util.IllegalFormatException;

/**
 * The app's logging facade. Once init has run, messages go through XLog with its configuration
 * and printers; before that they go to android.util.Log under the tag "PwLog".
 * <p>
 * Methods that take arguments format the message with String.format when the message holds a
 * '%'. Otherwise the arguments are appended after a space, so a call written as (tag, message)
 * prints both.
 */
public class AppLog {
    private static final String TAG = "PwLog";

    /**
     * Written only by init, after XLog.init has returned. Because it is volatile, a thread that
     * reads true also sees XLog's setup, so no message reaches XLog before it is configured.
     */
    private static volatile boolean sInitialized;

    /**
     * Hands the configuration and printers to XLog; every later call logs through them.
     */
    public static void init(LogConfiguration config, Printer... printers) {
        XLog.init(config, printers);
        sInitialized = true;
    }

    /**
     * Returns a logger that puts the tag in front of each message.
     */
    public static Tagged tag(String tag) {
        // A new Tagged is made on each call; it holds only the tag, so it can be kept or made
        // again freely.
        return new Tagged(tag);
    }

    // ---------------------------------------------------------------- verbose

    public static void v(String msg, Object... args) {
        // With no arguments the message prints as written; with some, format chooses between
        // String.format and appending, e.g. v("id %d", 7) and v("id", 7) both print "id 7".
        print(LogLevel.VERBOSE, msg, args);
    }

    public static void verbose(String msg) {
        // No arguments reach format here, so a '%' is never read as a specifier: verbose("100%")
        // prints "100%".
        print(LogLevel.VERBOSE, msg);
    }

    public static void verboseFormat(String format, Object... args) {
        print(LogLevel.VERBOSE, format, args);
    }

    public static void trace(String msg) {
        print(LogLevel.VERBOSE, msg);
    }

    public static void traceFormat(String format, Object... args) {
        print(LogLevel.VERBOSE, format, args);
    }

    public static void detail(String msg) {
        print(LogLevel.VERBOSE, msg);
    }

    // ---------------------------------------------------------------- debug

    public static void d(String msg, Object... args) {
        print(LogLevel.DEBUG, msg, args);
    }

    public static void debug(String msg, Object... args) {
        print(LogLevel.DEBUG, msg, args);
    }

    public static void debugFormat(String format, Object... args) {
        print(LogLevel.DEBUG, format, args);
    }

    public static void debugf(String format, Object... args) {
        print(LogLevel.DEBUG, format, args);
    }

    public static void df(String format, Object... args) {
        print(LogLevel.DEBUG, format, args);
    }

    public static void logDebug(String msg) {
        print(LogLevel.DEBUG, msg);
    }

    /**
     * Logs String.valueOf(value).
     */
    public static void debugValue(Object value) {
        // String.valueOf turns null into "null" instead of throwing.
        print(LogLevel.DEBUG, String.valueOf(value));
    }

    /**
     * Logs String.valueOf(value).
     */
    public static void dump(Object value) {
        print(LogLevel.DEBUG, String.valueOf(value));
    }

    // ---------------------------------------------------------------- info

    public static void i(String msg, Object... args) {
        print(LogLevel.INFO, msg, args);
    }

    public static void info(String msg, Object... args) {
        print(LogLevel.INFO, msg, args);
    }

    public static void infoFormat(String format, Object... args) {
        print(LogLevel.INFO, format, args);
    }

    public static void infof(String format, Object... args) {
        print(LogLevel.INFO, format, args);
    }

    /**
     * Logs String.valueOf(value), so a boolean or an object can be logged as it is.
     */
    public static void log(Object value) {
        // A call with a single String argument also resolves here, not to log(String, Object...),
        // because Java chooses a non-varargs overload first. String.valueOf returns that same
        // text, so the output does not change.
        print(LogLevel.INFO, String.valueOf(value));
    }

    public static void log(String msg, Object... args) {
        print(LogLevel.INFO, msg, args);
    }

    public static void logFormat(String format, Object... args) {
        print(LogLevel.INFO, format, args);
    }

    public static void logf(String format, Object... args) {
        print(LogLevel.INFO, format, args);
    }

    public static void printf(String format, Object... args) {
        print(LogLevel.INFO, format, args);
    }

    public static void print(String msg) {
        print(LogLevel.INFO, msg);
    }

    public static void logInfo(String msg) {
        print(LogLevel.INFO, msg);
    }

    public static void logLine(String msg) {
        print(LogLevel.INFO, msg);
    }

    public static void logMessage(String msg) {
        print(LogLevel.INFO, msg);
    }

    public static void logTag(String tag, String msg) {
        // The tag is passed as the message and msg as its only argument, so logTag("Net", "up")
        // prints "Net up"; a '%' in tag turns it into a format.
        print(LogLevel.INFO, tag, msg);
    }

    public static void logWithTag(String tag, String msg) {
        print(LogLevel.INFO, tag, msg);
    }

    // ---------------------------------------------------------------- warn

    public static void w(String msg, Object... args) {
        print(LogLevel.WARN, msg, args);
    }

    public static void warn(String msg, Object... args) {
        print(LogLevel.WARN, msg, args);
    }

    public static void warnFormat(String format, Object... args) {
        print(LogLevel.WARN, format, args);
    }

    public static void logWarn(String msg) {
        print(LogLevel.WARN, msg);
    }

    // ---------------------------------------------------------------- error

    public static void e(String msg, Object... args) {
        print(LogLevel.ERROR, msg, args);
    }

    /**
     * Logs String.valueOf(value).
     */
    public static void e(Object value) {
        // e("text") with no further arguments also resolves here, since the non-varargs overload
        // is chosen first.
        print(LogLevel.ERROR, String.valueOf(value));
    }

    public static void error(String msg, Object... args) {
        print(LogLevel.ERROR, msg, args);
    }

    /**
     * Logs the elements as stackTrace does.
     */
    public static void error(StackTraceElement[] elements) {
        stackTrace(elements);
    }

    public static void errorFormat(String format, Object... args) {
        print(LogLevel.ERROR, format, args);
    }

    public static void logError(String msg, Object... args) {
        print(LogLevel.ERROR, msg, args);
    }

    public static void logErrorFormat(String format, Object... args) {
        print(LogLevel.ERROR, format, args);
    }

    /**
     * Logs the message followed by the throwable's stack trace.
     */
    public static void exception(String msg, Throwable tr) {
        // The message and the stack trace are joined before print and passed with no arguments, so
        // a '%' in either one prints as it is.
        print(LogLevel.ERROR, msg + "\n" + Log.getStackTraceString(tr));
    }

    public static void logException(Throwable tr) {
        print(LogLevel.ERROR, Log.getStackTraceString(tr));
    }

    /**
     * Logs one "at ..." line for each element, as a thrown exception prints them.
     */
    public static void stackTrace(StackTraceElement[] elements) {
        StringBuilder sb = new StringBuilder();
        // A null array logs an empty message instead of failing.
        if (elements != null) {
            for (StackTraceElement element : elements) {
                // Each element becomes one line ending in a newline, the last one included, e.g.
                // "\tat a.B.c(B.java:10)\n".
                sb.append("\tat ").append(element).append('\n');
            }
        }
        print(LogLevel.ERROR, sb.toString());
    }

    public static void logStackTrace(StackTraceElement[] elements) {
        stackTrace(elements);
    }

    // ---------------------------------------------------------------- output

    /**
     * Formats when the message holds a '%' and there are arguments; a format that does not fit
     * its arguments falls back to appending them, since a log call must not throw.
     */
    static String format(String msg, Object... args) {
        // Null or empty arguments return msg unchanged, even when msg is null; every overload that
        // takes no arguments ends here.
        if (args == null || args.length == 0) {
            return msg;
        }
        if (msg != null && msg.indexOf('%') >= 0) {
            try {
                // String.format ignores extra arguments, so format("a %s", 1, 2) gives "a 1" and
                // drops the 2.
                return String.format(msg, args);
            } catch (IllegalFormatException ignored) {
                // fall through to appending
            }
        }
        // Reached when there is no '%' or formatting failed. Each argument follows after a space:
        // format("%d items", "x") throws IllegalFormatConversionException inside and returns "%d
        // items x". A null msg becomes "null".
        StringBuilder sb = new StringBuilder(String.valueOf(msg));
        for (Object arg : args) {
            sb.append(' ').append(arg);
        }
        return sb.toString();
    }

    private static void print(int level, String msg, Object... args) {
        // Formatting happens before the sink is chosen, so both sinks get the same text.
        String text = format(msg, args);
        if (sInitialized) {
            XLog.log(level, text);
        } else {
            // Log.println takes the level as its priority and writes under the fixed TAG.
            Log.println(level, TAG, text);
        }
    }

    /**
     * A logger bound to one tag, from {@link #tag(String)}.
     */
    public static class Tagged {
        private final String tag;

        Tagged(String tag) {
            this.tag = tag;
        }

        public void logFormat(String format, Object... args) {
            // The text is formatted before the tag is added, and print then gets no arguments, so
            // a '%' in the tag or in the result is never read as a specifier:
            // tag("Cam").logFormat("%d fps", 30) prints "Cam 30 fps" at INFO.
            print(LogLevel.INFO, tag + " " + format(format, args));
        }
    }
}
