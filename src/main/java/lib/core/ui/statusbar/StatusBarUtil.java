/*
 * Toggles the light-status-bar flag on the activity's decor view, so the status bar's icons switch
 * between dark and light.
 */
package lib.core.ui.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Status bar appearance.
 */
public class StatusBarUtil {

    /**
     * Dark mode draws the status bar's icons and text dark, for a light bar. Returns false where
     * the system cannot do that (below Android 6), leaving the bar as it is.
     */
    public static boolean setDarkMode(Activity activity, boolean dark) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decorView = activity.getWindow().getDecorView();
        // Reads the current flags and changes only this one bit, so any other system UI flags
        // already set on the view are kept.
        int flags = decorView.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decorView.setSystemUiVisibility(flags);
        return true;
    }
}
