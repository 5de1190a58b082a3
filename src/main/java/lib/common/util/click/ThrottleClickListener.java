/*
 * onClick checks the time since the last accepted click, records the new time and then calls
 * onThrottleClick. onThrottleClick either holds a subclass's work or forwards the click to the
 * wrapped listener. The listener may be null; then accepted clicks do nothing unless a subclass
 * overrides onThrottleClick.
 */
package lib.common.util.click;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that drops a click coming less than {@link #INTERVAL_MS} after the last one it
 * let through, so a double tap does not open a screen or send a request twice. Subclasses put
 * their work in onThrottleClick; the constructor with a listener wraps a plain one instead.
 * <p>
 * Each instance keeps its own time, so one instance set on several views throttles them
 * together. elapsedRealtime is used, so changing the wall clock does not matter.
 */
public class ThrottleClickListener implements View.OnClickListener {
    /**
     * Minimum time between two accepted clicks.
     */
    public static final long INTERVAL_MS = 1000;

    private final View.OnClickListener listener;
    /**
     * Long.MIN_VALUE marks that no click has been accepted yet. The check in onClick is needed
     * because now - Long.MIN_VALUE overflows to a negative number, which is less than the interval
     * and would drop the first click.
     */
    private long lastClickTime = Long.MIN_VALUE;

    public ThrottleClickListener() {
        this(null);
    }

    public ThrottleClickListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // Worked example: a click accepted at 5000 ms means a click at 5600 is dropped and a click
        // at 6000 is accepted. A dropped click does not move lastClickTime, so steady tapping
        // still lets one click through each second.
        if (lastClickTime != Long.MIN_VALUE && now - lastClickTime < INTERVAL_MS) {
            return;
        }
        // The time is stored before the work runs, so a click raised from inside onThrottleClick
        // is dropped as well.
        lastClickTime = now;
        onThrottleClick(v);
    }

    /**
     * Runs for each accepted click. By default it passes the click to the wrapped listener.
     */
    public void onThrottleClick(View v) {
        if (listener != null) {
            listener.onClick(v);
        }
    }
}
