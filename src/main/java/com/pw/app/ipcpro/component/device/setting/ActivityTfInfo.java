/*
 * An activity that extends ActivityWithPresenter, holds a PresenterTfInfo field and has no other
 * code.
 */
package com.pw.app.ipcpro.component.device.setting;

import com.pw.app.ipcpro.presenter.device.setting.PresenterTfInfo;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityTfInfo extends ActivityWithPresenter {

    PresenterTfInfo presenter;

}
