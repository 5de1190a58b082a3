/*
 * Screen presenter that shows a demo picture bundled in the app's assets. It finishes on back and
 * opens the union images screen when the try button is tapped.
 */
package com.pw.app.ipcpro.presenter.device.union;

import android.view.View;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import app.image.ImageLoader;
import app.image.ScaleTypes;

import com.pw.app.ipcpro.component.device.union.ActivityDeviceUnionImages;
import com.pw.app.ipcpro.viewholder.VhDeviceUnion;
import com.pw.app.ipcpro.viewmodel.device.union.VmDeviceUnion;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;

public class PresenterDeviceUnion extends PresenterAndroidBase {

    VhDeviceUnion vh;
    VmDeviceUnion vm;

    /**
     * Asset path of the demo picture loaded in onAfterInit.
     */
    private static final String PTZ_PIC = "/ptz_pano_demo.jpg";

    @Override
    public void initViewEvent() {
        super.initViewEvent();
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                mFragmentActivity.finish();
            }
        });
        vh.vTry.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View view) {
                ActivityNavigator.start(mFragmentActivity, ActivityDeviceUnionImages.class);
            }
        });
    }

    @Override
    public void onAfterInit() {
        super.onAfterInit();
        // Fit-center scaling keeps the whole demo picture visible inside vUnionPicture.
        ImageLoader.loadAssetImage(mFragmentActivity, vh.vUnionPicture, ScaleTypes.FIT_CENTER_TYPE, PTZ_PIC);
    }
}
