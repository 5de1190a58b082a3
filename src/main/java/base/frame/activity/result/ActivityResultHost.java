/*
 * Lists what a host activity offers: plain starts and starts for a result, the activity itself for
 * building intents, and the component it last started since it resumed. ActivityNavigator builds
 * its intents on getHostActivity and passes them to these start methods.
 */
package base.frame.activity.result;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import common.kit.activity.result.ActivityResultCallback;

/**
 * An activity that starts other activities for a result and hands each result to the callback
 * given with its start. Every activity of the app is one, through its base class.
 */
public interface ActivityResultHost {

    /**
     * Starts intent under a request code of its own; the result goes to callback (which may be
     * null) when the started activity finishes.
     */
    void startActivityForResult(Intent intent, ActivityResultCallback callback);

    /**
     * A plain start, with no callback and no request code to keep track of.
     */
    void startActivity(Intent intent);

    /**
     * The activity this host is.
     */
    Activity getHostActivity();

    /**
     * The component of the last activity started from this host since it was last resumed, or
     * null.
     */
    ComponentName getStartedComponentName();
}
