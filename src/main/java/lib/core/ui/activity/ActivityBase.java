/*
 * onCreate wraps super.onCreate between two hooks for subclasses. startActivityForResult with a
 * callback takes the next request code, stores the callback in a SparseArray under that code, and
 * starts through the three-argument override. onActivityResult takes the callback out by its code
 * and calls it. Every start records its target component, which onResume clears again.
 */
package lib.core.ui.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import base.frame.activity.result.ActivityResultHost;
import common.kit.activity.result.ActivityResultCallback;

/**
 * Base of every activity of the app.
 * <p>
 * Before the activity is created it calls onThemeSetup, and after, onSetStatusBarTheme, for
 * subclasses to set the theme and the status bar.
 * <p>
 * As an ActivityResultHost it starts activities for a result with a callback: each start takes a
 * request code of its own and the result goes to that start's callback. It also remembers which
 * activity it started last, until it is resumed again.
 */
public abstract class ActivityBase extends AppCompatActivity implements ActivityResultHost {
    /**
     * Request codes handed out for callbacks, within the 16 bits that FragmentActivity allows.
     */
    private static final int FIRST_REQUEST_CODE = 0x1000;
    /**
     * Codes cycle from 0x1000 to 0xFFFF, which is 61440 codes. After a wrap, a code still waiting
     * for its result has its callback replaced by the new one.
     */
    private static final int LAST_REQUEST_CODE = 0xFFFF;

    /**
     * The callbacks live only in this object and are not saved with the instance state, so after
     * the activity is recreated a result finds no callback.
     */
    private final SparseArray<ActivityResultCallback> resultCallbacks = new SparseArray<>();
    private int nextRequestCode = FIRST_REQUEST_CODE;
    private ComponentName startedComponentName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onThemeSetup();
        super.onCreate(savedInstanceState);
        onSetStatusBarTheme();
    }

    /**
     * Runs before super.onCreate, where a theme has to be set.
     */
    protected void onThemeSetup() {
    }

    /**
     * Runs after super.onCreate, when the window exists.
     */
    protected void onSetStatusBarTheme() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every resume, including the return from the activity that was started, so the
        // value stands only while that activity is in front.
        startedComponentName = null;
    }

    /**
     * An intent with no explicit component gives null.
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // Every start goes through here, startActivity included.
        startedComponentName = intent.getComponent();
        super.startActivityForResult(intent, requestCode, options);
    }

    @Override
    public void startActivityForResult(Intent intent, ActivityResultCallback callback) {
        int requestCode = nextRequestCode;
        // For example, after 0xFFFF the next code is 0x1000 again.
        nextRequestCode = requestCode == LAST_REQUEST_CODE ? FIRST_REQUEST_CODE : requestCode + 1;
        if (callback != null) {
            resultCallbacks.put(requestCode, callback);
        } else {
            // A null callback removes any older entry stored under this code, so a stale callback
            // does not fire for this start.
            resultCallbacks.remove(requestCode);
        }
        // The two-argument form passes null options to the three-argument override above, so this
        // start also records startedComponentName.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes with no stored callback, such as starts made with a plain request code, are left
        // to super, which has already run.
        ActivityResultCallback callback = resultCallbacks.get(requestCode);
        if (callback != null) {
            // The entry is removed before the call, so a result is delivered only once, and a
            // callback that starts again gets a fresh code.
            resultCallbacks.remove(requestCode);
            callback.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public Activity getHostActivity() {
        return this;
    }

    @Override
    public ComponentName getStartedComponentName() {
        return startedComponentName;
    }
}
