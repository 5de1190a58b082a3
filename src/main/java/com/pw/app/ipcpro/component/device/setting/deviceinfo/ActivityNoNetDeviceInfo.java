/*
 * An activity that extends ActivityWithPresenter, holds a PresenterNoNetDeviceInfo field and has
 * no other code.
 */
package com.pw.app.ipcpro.component.device.setting.deviceinfo;

import com.pw.app.ipcpro.presenter.device.setting.deviceinfo.PresenterNoNetDeviceInfo;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityNoNetDeviceInfo extends ActivityWithPresenter {

    PresenterNoNetDeviceInfo presenter;
}
