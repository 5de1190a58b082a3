/*
 * Activity screen for device language and time zone settings, with a PresenterLangTimezone field
 * for its presenter.
 */
package com.pw.app.ipcpro.component.device.setting.langtimezone;

import com.pw.app.ipcpro.presenter.device.setting.langtimezone.PresenterLangTimezone;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

/**
 * 语言和时区
 */
public class ActivityLangTimezone extends ActivityWithPresenter {
    PresenterLangTimezone presenter;
}
