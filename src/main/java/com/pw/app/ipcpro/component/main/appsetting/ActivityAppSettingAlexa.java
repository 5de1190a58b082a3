/*
 * Activity holding a PresenterAppSettingAlexa that passes each new intent, delivered while the
 * activity already exists, on to that presenter.
 */
package com.pw.app.ipcpro.component.main.appsetting;

import android.content.Intent;

import com.pw.app.ipcpro.presenter.main.appsetting.PresenterAppSettingAlexa;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityAppSettingAlexa extends ActivityWithPresenter {
    PresenterAppSettingAlexa presenter;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The base class handles the intent first, and the presenter gets it afterwards.
        presenter.handleIntent(intent);
    }
}
