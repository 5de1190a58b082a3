/*
 * An activity that extends ActivityWithPresenter, holds a PresenterCloudSetting field and has no
 * other code.
 */
package com.pw.app.ipcpro.component.device.setting.cloud;

import com.pw.app.ipcpro.presenter.device.setting.cloud.PresenterCloudSetting;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityCloudSetting extends ActivityWithPresenter {

  PresenterCloudSetting presenter;
}
