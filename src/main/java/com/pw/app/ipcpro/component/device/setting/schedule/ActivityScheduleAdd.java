/*
 * Shell activity around PresenterScheduleAdd; AdapterSchedule opens it by class after selecting a
 * row in DataRepoSchedule.
 */
package com.pw.app.ipcpro.component.device.setting.schedule;

import com.pw.app.ipcpro.presenter.device.setting.schedule.PresenterScheduleAdd;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityScheduleAdd extends ActivityWithPresenter {

    PresenterScheduleAdd presenter;
}
