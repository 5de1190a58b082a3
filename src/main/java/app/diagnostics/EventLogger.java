/*
 * Takes a context and an event name, then records nothing and returns.
 */
package app.diagnostics;

import android.content.Context;

public class EventLogger {
    public static void logEvent(Context context, String eventName) {
        // No-op implementation.
    }


}
