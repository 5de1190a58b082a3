/*
 * Empty activity shell holding only a PresenterLightSetting field; it defines no Intent extras.
 */
package com.pw.app.ipcpro.component.device.setting.light;

import com.pw.app.ipcpro.presenter.device.setting.light.PresenterLightSetting;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityLightSetting extends ActivityWithPresenter {

    PresenterLightSetting presenter;
}
