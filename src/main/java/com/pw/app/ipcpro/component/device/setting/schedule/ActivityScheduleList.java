/*
 * Shell activity holding only a PresenterScheduleList field; it defines no Intent extras or
 * launcher.
 */
package com.pw.app.ipcpro.component.device.setting.schedule;

import com.pw.app.ipcpro.presenter.device.setting.schedule.PresenterScheduleList;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityScheduleList extends ActivityWithPresenter {

    PresenterScheduleList presenter;
}
