/*
 * Holds nothing but a PresenterLightSettingIntegrate field and defines no launch helper or Intent
 * keys.
 */
package com.pw.app.ipcpro.component.device.setting.light;

import com.pw.app.ipcpro.presenter.device.setting.light.PresenterLightSettingIntegrate;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityLightSettingIntegrate extends ActivityWithPresenter {

    PresenterLightSettingIntegrate presenter;
}
