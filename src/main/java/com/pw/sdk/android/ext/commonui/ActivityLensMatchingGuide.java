/*
 * Opens the lens matching guide for one device by passing its id under
 * PresenterLensMatchingGuide's intent key; that presenter hands the id to the guide view model and
 * closes the screen if it is rejected.
 */
package com.pw.sdk.android.ext.commonui;

import android.content.Context;
import android.content.Intent;

import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityLensMatchingGuide extends ActivityWithPresenter {

    PresenterLensMatchingGuide presenter;

    public static void start(Context context, int deviceId) {
        Intent intent = new Intent(context, ActivityLensMatchingGuide.class);
        intent.putExtra(PresenterLensMatchingGuide.INTENT_DEVICE_ID, deviceId);
        context.startActivity(intent);
    }
}
