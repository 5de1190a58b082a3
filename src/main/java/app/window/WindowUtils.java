/*
 * Adjusts a window's status bar, each method checking the API level first and returning whether it
 * acted. setTransparentStatusBar delegates to setStatusBarColor on API 21+ and falls back to the
 * translucent flag on API 19 and 20.
 */
package app.window;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    public static boolean hideStatusBarLegacy(Window window) {
        final View decorView = window.getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // Asks for content to be laid out under the status bar area; below API 16 nothing
            // changes.
            final int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(uiOptions);
            return true;
        }
        return false;
    }

    /**
     * Only on Android >=21 is applicable
     */
    public static boolean setStatusBarColor(Window window, int newColor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The translucent flag must be cleared and the bar-background flag set, or the window
            // does not paint the status bar in the given color.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(newColor);
            return true;
        }
        return false;
    }

    /**
     * On Android >=21 the status bar color is set to transparent,
     * on Android 19 and 20 the status bar is made translucent.
     */
    public static boolean setTransparentStatusBar(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return setStatusBarColor(window, Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WindowManager.LayoutParams winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // ORs the flag in so other flags stay; setAttributes is needed for the change to reach
            // the window.
            winParams.flags |= bits;
            window.setAttributes(winParams);
            return true;
        }
        return false;
    }
}
