/*
 * Offers three ways to start an activity. From any Context, it goes through the private
 * start(Context, Intent). From an ActivityResultHost, the host's own start methods take the
 * intent. The third way adds task or back stack flags. Most public methods are aliases that lead
 * into startActivity, startForResult, startActivityClearTask or backToActivity. Intents are built
 * on the calling context or on the host's activity.
 */
package base.common.ui.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import base.frame.activity.result.ActivityResultHost;
import common.kit.activity.result.ActivityResultCallback;

/**
 * Starts activities, for a result through an ActivityResultHost, and with the task and back
 * stack flags that the app's flows use.
 */
public class ActivityNavigator {

    // ------------------------------------------------------------- plain start

    /**
     * Starts cls. From a context that is not an activity the activity gets a new task.
     */
    public static void startActivity(Context context, Class<?> cls) {
        // Resolves to the private start(Context, Intent) overload, not to start(Context, Class),
        // because the argument is an Intent.
        start(context, new Intent(context, cls));
    }

    public static void start(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void launchActivity(Context context, Class<?> cls) {
        startActivity(context, cls);
    }

    public static void start(ActivityResultHost host, Class<?> cls) {
        // The intent is built on the host's activity and started by the host, so no new-task flag
        // is added.
        host.startActivity(new Intent(host.getHostActivity(), cls));
    }

    // ------------------------------------------------------------- for a result

    /**
     * Starts intent from host; callback gets the result when the started activity finishes.
     */
    public static void startForResult(ActivityResultHost host, Intent intent, ActivityResultCallback callback) {
        // Every for-result method ends here. The host, not this class, keeps the request code and
        // matches the result to its callback.
        host.startActivityForResult(intent, callback);
    }

    public static void startForResult(ActivityResultHost host, Class<?> cls, ActivityResultCallback callback) {
        startForResult(host, new Intent(host.getHostActivity(), cls), callback);
    }

    public static void start(ActivityResultHost host, Class<?> cls, ActivityResultCallback callback) {
        startForResult(host, cls, callback);
    }

    public static void startActivityForResult(ActivityResultHost host, Intent intent, ActivityResultCallback callback) {
        startForResult(host, intent, callback);
    }

    public static void startClassForResult(ActivityResultHost host, Class<?> cls, ActivityResultCallback callback) {
        startForResult(host, cls, callback);
    }

    public static void startForResultClass(ActivityResultHost host, Class<?> cls, ActivityResultCallback callback) {
        startForResult(host, cls, callback);
    }

    public static void launchForResult(ActivityResultHost host, Intent intent, ActivityResultCallback callback) {
        startForResult(host, intent, callback);
    }

    public static void launchClassForResult(ActivityResultHost host, Class<?> cls, ActivityResultCallback callback) {
        startForResult(host, cls, callback);
    }

    /**
     * Sets activity's result and finishes it.
     */
    public static void finishWithResult(Activity activity, int resultCode, Intent data) {
        // The result is set first because finish delivers whatever result is set at that moment.
        activity.setResult(resultCode, data);
        activity.finish();
    }

    // ------------------------------------------------------------- task and back stack

    /**
     * Starts cls as the only activity of a new task, closing every other activity of the app.
     */
    public static void startActivityClearTask(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // FLAG_ACTIVITY_CLEAR_TASK only takes effect together with FLAG_ACTIVITY_NEW_TASK. Both
        // are set for any context, so the private start is not needed.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void startAndClearTask(Context context, Class<?> cls) {
        startActivityClearTask(context, cls);
    }

    public static void startFresh(Context context, Class<?> cls) {
        startActivityClearTask(context, cls);
    }

    /**
     * Goes back to the instance of cls in the back stack, closing the activities above it; with
     * none there, cls is started.
     */
    public static void backToActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // With SINGLE_TOP the existing instance is kept and receives the intent in onNewIntent;
        // CLEAR_TOP alone would finish and recreate it, which is what restart relies on.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        start(context, intent);
    }

    public static void navigateTo(Context context, Class<?> cls) {
        backToActivity(context, cls);
    }

    /**
     * Like backToActivity, but the instance of cls is created again.
     */
    public static void restart(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        // Without SINGLE_TOP, a standard-mode instance of cls is finished and a new one is created
        // on top of the cleared stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not
        // an activity, such as a Service or the Application.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
