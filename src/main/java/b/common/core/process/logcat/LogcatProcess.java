/*
 * Builds a logcat command that writes lines with "-v time" into the given file, and starts it
 * through the shared start helper. That helper returns the running Process, or null when starting
 * fails. The caller owns the process and must destroy it to stop the writing.
 */
package b.common.core.process.logcat;

import android.util.Log;

import java.io.File;
import java.io.IOException;

/**
 * Starts logcat writing the app's log into a file, with times, until the process is destroyed.
 */
public class LogcatProcess {
    private static final String TAG = "LogcatProcess";

    /** Errors of every tag; null when logcat cannot be started. */
    public static Process startLogcat(File file) {
        return start("logcat", "-v", "time", "-f", file.getAbsolutePath(), "*:E");
    }

    /** Every level of the one tag, nothing else; null when logcat cannot be started. */
    public static Process startLogcatFiltered(File file, String tag) {
        // The -s option silences every tag by default, so only the named tag passes, at all
        // levels.
        return start("logcat", "-v", "time", "-f", file.getAbsolutePath(), "-s", tag);
    }

    private static Process start(String... command) {
        try {
            return new ProcessBuilder(command).redirectErrorStream(true).start();
        } catch (IOException e) {
            Log.w(TAG, "cannot start logcat", e);
            return null;
        }
    }
}
