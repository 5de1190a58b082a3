/*
 * Hosts the cloud service page and reports back to its caller: newIntent packs the page sign under
 * PresenterCloud's key, and finish returns the currently selected device id as the activity result
 * before closing.
 */
package com.pw.sdk.android.ext.commonui;

import android.content.Context;
import android.content.Intent;

import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;

public class ActivityCloud extends ActivityWithPresenter {

    PresenterCloud presenter;

    public static Intent newIntent(Context ctx, int pageSign) {
        Intent intent = new Intent(ctx, ActivityCloud.class);
        intent.putExtra(PresenterCloud.PageSign.KEY_PAGE_SIGN, pageSign);
        return intent;
    }

    @Override
    public void finish() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("deviceId", DataRepoDeviceSetting.getInstance().getDeviceId());
        // The result is set before super.finish so that the caller receives it on every exit path,
        // including the presenter's back button. The result code is always 10000.
        setResult(10000, returnIntent);
        super.finish();
    }

}
