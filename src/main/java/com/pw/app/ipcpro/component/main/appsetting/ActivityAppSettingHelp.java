/*
 * Activity holding a PresenterAppSettingHelp that asks the presenter to clear itself when the
 * activity is destroyed.
 */
package com.pw.app.ipcpro.component.main.appsetting;

import com.pw.app.ipcpro.presenter.main.appsetting.PresenterAppSettingHelp;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityAppSettingHelp extends ActivityWithPresenter {
    PresenterAppSettingHelp presenter;

    @Override
    protected void onDestroy() {
        // The presenter is cleared before super.onDestroy(), so the base class teardown runs last.
        presenter.clear();
        super.onDestroy();
    }
}
