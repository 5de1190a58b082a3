/*
 * Activity for the device working statistics page; it adds no code besides a
 * PresenterDeviceStatistic field.
 */
package com.pw.app.ipcpro.component.device.setting.workingStatistic;

import com.pw.app.ipcpro.presenter.device.setting.workingStatistic.PresenterDeviceStatistic;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityDeviceStatistic extends ActivityWithPresenter {
    PresenterDeviceStatistic presenter;
}
