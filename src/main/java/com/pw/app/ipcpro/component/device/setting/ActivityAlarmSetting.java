/*
 * An activity that extends ActivityWithPresenter, holds a PresenterAlarmSetting field and has no
 * other code.
 */
package com.pw.app.ipcpro.component.device.setting;

import com.pw.app.ipcpro.presenter.device.setting.PresenterAlarmSetting;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityAlarmSetting extends ActivityWithPresenter {

    PresenterAlarmSetting presenter;

}
