/*
 * Binding activity that holds a PresenterBindDevice field; because its onBackPressed skips super,
 * the system back key never finishes it.
 */
package com.pw.app.ipcpro.component.bind;

import com.pw.app.ipcpro.presenter.bind.PresenterBindDevice;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityBindDevice  extends ActivityWithPresenter {
    PresenterBindDevice
            presenter;

    @Override
    public void onBackPressed() {
        // Back presses are ignored on this screen.
    }
}
