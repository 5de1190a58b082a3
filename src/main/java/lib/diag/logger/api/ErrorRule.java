/*
 * An immutable pair of a time span and a count, set once in the constructor and read through
 * getters; no unit for timeSpan is fixed here.
 */
package lib.diag.logger.api;

/**
 * How often the same error may be logged: at most maxTimes within timeSpan.
 */
public class ErrorRule {
    private final int timeSpan;
    private final int maxTimes;

    public ErrorRule(int timeSpan, int maxTimes) {
        this.timeSpan = timeSpan;
        this.maxTimes = maxTimes;
    }

    public int getTimeSpan() {
        return timeSpan;
    }

    public int getMaxTimes() {
        return maxTimes;
    }
}
