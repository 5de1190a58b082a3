/*
 * Activity shell whose only member is a PresenterInfraredNightSetting field; it defines no launch
 * helper or Intent keys.
 */
package com.pw.app.ipcpro.component.device.setting.light;

import com.pw.app.ipcpro.presenter.device.setting.light.PresenterInfraredNightSetting;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityInfraredNightSetting extends ActivityWithPresenter {

    PresenterInfraredNightSetting presenter;
}
