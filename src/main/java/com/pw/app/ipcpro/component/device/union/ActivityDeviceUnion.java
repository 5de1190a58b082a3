/*
 * Activity for the device union page; it adds no code besides a private PresenterDeviceUnion
 * field.
 */
package com.pw.app.ipcpro.component.device.union;

import com.pw.app.ipcpro.presenter.device.union.PresenterDeviceUnion;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityDeviceUnion extends ActivityWithPresenter {
    private PresenterDeviceUnion presenter;
}
