// Stand-in for Firebase Crashlytics, which the registry does not serve: written from
// app.diagnostics.CrashReporter. Crash reporting is a service and is not rebuilt; this keeps the
// collection switch and sends nothing.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private volatile boolean collectionEnabled = true;

    public static FirebaseCrashlytics getInstance() {
        // Needs no FirebaseApp here, unlike the library, which throws.
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
