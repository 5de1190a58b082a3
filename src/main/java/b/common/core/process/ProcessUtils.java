/*
 * Tells whether a started process is still alive by asking for its exit value, which throws
 * IllegalThreadStateException until the process has ended.
 */
package b.common.core.process;

/**
 * Checks on processes that the app started.
 */
public class ProcessUtils {

    /** True while the process has not ended; false for null. */
    public static boolean isRunning(Process process) {
        if (process == null) {
            return false;
        }
        try {
            process.exitValue();
            return false;
        } catch (IllegalThreadStateException e) {
            return true;
        }
    }
}
