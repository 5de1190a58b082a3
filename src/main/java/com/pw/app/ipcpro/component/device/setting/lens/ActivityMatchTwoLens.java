/*
 * Unlike ActivityLensMatching.newIntent, start launches the activity itself with the device id as
 * an extra, so the caller cannot add flags or wait for a result.
 */
package com.pw.app.ipcpro.component.device.setting.lens;

import android.content.Context;
import android.content.Intent;

import com.pw.app.ipcpro.presenter.device.setting.lens.PresenterMatchTwoLens;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityMatchTwoLens extends ActivityWithPresenter {

    PresenterMatchTwoLens presenter;

    public static void start(Context context, int deviceId) {
        Intent intent = new Intent(context, ActivityMatchTwoLens.class);
        intent.putExtra(PresenterMatchTwoLens.INTENT_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }
}
