/*
 * Activity that declares only a PresenterAppSettingVoiceAccess field on top of the
 * ActivityWithPresenter base.
 */
package com.pw.app.ipcpro.component.main.appsetting;

import com.pw.app.ipcpro.presenter.main.appsetting.PresenterAppSettingVoiceAccess;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityAppSettingVoiceAccess extends ActivityWithPresenter {
    PresenterAppSettingVoiceAccess presenter;
}
