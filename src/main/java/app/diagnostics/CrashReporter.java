/*
 * Switches Crashlytics crash collection on or off through the shared FirebaseCrashlytics instance.
 */
package app.diagnostics;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

public class CrashReporter {
    public static void setCrashCollectionEnabled(boolean enabled) {
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(enabled);
    }
}
