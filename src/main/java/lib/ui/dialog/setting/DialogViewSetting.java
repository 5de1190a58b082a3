/*
 * A callback that receives a dialog's content view after it is created.
 */
package lib.ui.dialog.setting;

import android.view.View;

/**
 * Adjusts a dialog's content view once it is created (clipping, for one).
 */
public interface DialogViewSetting {
    void onViewCreated(View view);
}
