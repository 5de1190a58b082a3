/*
 * Activity for the viewing angle setting page; it adds no code besides a PresenterVisionAngle
 * field.
 */
package com.pw.app.ipcpro.component.device.setting.viewingangle;

import com.pw.app.ipcpro.presenter.device.setting.viewingangle.PresenterVisionAngle;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityVisionAngle extends ActivityWithPresenter {
    PresenterVisionAngle presenter;
}
