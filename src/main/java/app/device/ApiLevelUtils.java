/*
 * Reports whether the device runs API level 29, Android 10, or higher.
 */
package app.device;

import android.os.Build;

public class ApiLevelUtils {

    public static boolean isAndroid10OrAbove() {
        if (Build.VERSION.SDK_INT >= 29) {
            return true;
        }
        return false;
    }
}
