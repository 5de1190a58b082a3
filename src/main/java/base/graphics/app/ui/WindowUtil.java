/*
 * Adds FLAG_FULLSCREEN to the activity's window or clears it from the window. A null activity is
 * ignored, and setFullscreen is an alias with different capitalization.
 */
package base.graphics.app.ui;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Window flags of an activity.
 */
public class WindowUtil {

    /**
     * Full screen hides the status bar over the activity's window; false shows it again.
     */
    public static void setFullScreen(Activity activity, boolean fullScreen) {
        if (activity == null) {
            return;
        }
        if (fullScreen) {
            // The flag stays on this window until a call with false clears it.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void setFullscreen(Activity activity, boolean fullScreen) {
        setFullScreen(activity, fullScreen);
    }
}
