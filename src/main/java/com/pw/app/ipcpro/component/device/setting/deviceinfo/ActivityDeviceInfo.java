/*
 * An activity that extends ActivityWithPresenter, holds a PresenterDeviceInfo field and has no
 * other code.
 */
package com.pw.app.ipcpro.component.device.setting.deviceinfo;

import com.pw.app.ipcpro.presenter.device.setting.deviceinfo.PresenterDeviceInfo;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityDeviceInfo extends ActivityWithPresenter {

    PresenterDeviceInfo presenter;
}
