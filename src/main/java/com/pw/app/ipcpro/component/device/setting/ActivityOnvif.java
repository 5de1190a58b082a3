/*
 * An activity that extends ActivityWithPresenter, holds a PresenterOnvif field and has no other
 * code.
 */
package com.pw.app.ipcpro.component.device.setting;

import com.pw.app.ipcpro.presenter.device.setting.PresenterOnvif;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityOnvif extends ActivityWithPresenter {

    PresenterOnvif presenter;
}
