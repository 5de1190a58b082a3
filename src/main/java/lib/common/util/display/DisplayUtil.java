/*
 * Reads display metrics. The context overload picks the source: for an Activity it asks the window
 * manager's default display, for any other context it uses that context's resources.
 */
package lib.common.util.display;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Reads the size and density of the screen.
 */
public class DisplayUtil {

    /**
     * The metrics of the display that windowManager shows on.
     */
    public static DisplayMetrics getDisplayMetrics(WindowManager windowManager) {
        DisplayMetrics metrics = new DisplayMetrics();
        // A new DisplayMetrics is filled on each call, so the caller owns the returned object.
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * For an activity, the metrics of its window's display; for any other context, those of its
     * resources.
     */
    public static DisplayMetrics getDisplayMetrics(Context context) {
        if (context instanceof Activity) {
            return getDisplayMetrics(((Activity) context).getWindowManager());
        }
        // These metrics follow the configuration of the context's resources.
        return context.getResources().getDisplayMetrics();
    }
}
