/*
 * Same empty shell as ActivityLightSetting, but paired with PresenterLightSettingD; it defines no
 * Intent extras.
 */
package com.pw.app.ipcpro.component.device.setting.light;

import com.pw.app.ipcpro.presenter.device.setting.light.PresenterLightSettingD;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityLightSettingD extends ActivityWithPresenter {

    PresenterLightSettingD presenter;
}
