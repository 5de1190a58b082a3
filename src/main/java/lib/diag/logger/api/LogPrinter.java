/*
 * A sink interface with one method per log level, each taking the finished message; one extra info
 * method takes a format and its arguments.
 */
package lib.diag.logger.api;

/**
 * Where {@link lib.log.core.writer.LogWriter} sends its messages once the app has set one. The
 * return value is the printer's own status; LogWriter ignores it.
 */
public interface LogPrinter {
    int v(String msg);

    int d(String msg);

    int i(String msg);

    int i(String format, Object... args);

    int w(String msg);

    int e(String msg);
}
