// Stand-in for the app maker's bug reporter (package minified in the first commit, not a public
// library): written from AppProject.initBugReporter(). Crash reporting is a service and is not
// rebuilt: init only records the application and key; nothing is sent anywhere.
package b.e.a.a.b;

import android.content.Context;

public class a_2 {
    private static volatile Context sContext;
    private static volatile String sAppKey;

    public static void a(Context context, String appKey) {
        sContext = context.getApplicationContext();
        sAppKey = appKey;
    }
}
