// Stand-in for a part of the app maker's bug reporter (package minified in the first commit, not a
// public library): written from AppProject.initBugReporter(). Crash reporting is a service and is
// not rebuilt; this keeps the flag it is given.
package b.e.a.a.b;

public class b_2 {
    private static volatile boolean sEnabled;

    public static void a(boolean enabled) {
        sEnabled = enabled;
    }
}
