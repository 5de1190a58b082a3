// Stand-in for the log call of the app maker's bug reporter (package minified in the first commit,
// not a public library): written from AppProject's xCrash callback. Writes to the Android log.
package b.e.e.a;

import android.util.Log;

public class b_2 {
    public static void a(String tag, String msg) {
        Log.i(tag, msg);
    }
}
