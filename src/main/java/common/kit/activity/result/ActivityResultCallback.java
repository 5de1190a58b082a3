/*
 * A single callback that gets the request code, the result code and the returned intent.
 */
package common.kit.activity.result;

import android.content.Intent;

/**
 * Receives the result of an activity started through an ActivityResultHost.
 */
public interface ActivityResultCallback {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
