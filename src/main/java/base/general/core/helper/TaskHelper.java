/*
 * Prefers to move the app's existing task forward through ActivityManager. When no task is listed,
 * it starts the package's launch intent instead.
 */
package base.general.core.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Brings the app's task back to the foreground from the background (a push arriving while the app
 * is behind another one).
 */
public class TaskHelper {

    public static void bringAppToFront(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.AppTask> tasks = am == null ? null : am.getAppTasks();
        if (tasks != null && !tasks.isEmpty()) {
            tasks.get(0).moveToFront();
            return;
        }
        // Null when the package has no launcher activity, and then nothing is started.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            // NEW_TASK is required because context need not be an activity. Together with
            // RESET_TASK_IF_NEEDED, the start acts like a tap on the launcher icon.
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            context.startActivity(launch);
        }
    }
}
