/*
 * Opens the lens-matching screen for one device. newIntent only builds the Intent and puts the
 * device id under the key PresenterLensMatching defines; the caller starts the activity.
 */
package com.pw.app.ipcpro.component.device.setting.lens;

import android.content.Context;
import android.content.Intent;

import com.pw.app.ipcpro.presenter.device.setting.lens.PresenterLensMatching;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityLensMatching extends ActivityWithPresenter {

    PresenterLensMatching presenter;

    public static Intent newIntent(Context context, int deviceId) {
        Intent intent = new Intent(context, ActivityLensMatching.class);
        intent.putExtra(PresenterLensMatching.INTENT_DEVICE_ID, deviceId);
        return intent;
    }
}
