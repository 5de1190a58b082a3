/*
 * Shows one large picture whose path arrives as the imagePath intent extra, and offers two ways
 * out, both chosen by whether the logged-in account is the local one. Back clears the selected
 * device id and restarts either the offline login screen or the main screen. Go-play first stops
 * the union on the selected device, then brings the same target forward with an isGoPlay flag.
 */
package com.pw.app.ipcpro.presenter.device.union;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;
import lib.common.ui.res.ResourceUtil;
import lib.common.ui.view.ViewClipUtil;
import app.image.ImageLoader;
import app.image.ScaleTypes;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.main.ActivityNoNetLogin;
import com.pw.app.ipcpro.viewholder.VhDeviceUnionBigPicture;
import com.pw.app.ipcpro.viewmodel.device.union.VmDeviceUnionBigPicture;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;

public class PresenterDeviceUnionBigPicture extends PresenterAndroidBase {

    private VhDeviceUnionBigPicture vh;
    private VmDeviceUnionBigPicture vm;
    /**
     * Image path from the intent; it starts empty and becomes null when the extra is missing.
     */
    public String path = "";

    @Override
    public void initViewEvent() {

        // Read once when the listeners are set, so both buttons act on the account logged in at
        // that moment; client info may not be set yet, so it is checked for null.
        String account = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue() == null ? null
                : DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount();
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                DataRepoDeviceSetting.getInstance().clearDeviceId();
                // The account value "_local_" selects the no-network login screen; any other
                // account, or a null one, selects the main screen.
                if ("_local_".equals(account)) {
                    ActivityNavigator.restart(mFragmentActivity, ActivityNoNetLogin.class);
                } else {
                    ActivityNavigator.restart(mFragmentActivity, ActivityMain.class);
                }
            }
        });

        vh.vGoPlay.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // 跳转的类是不一样
                Intent intent;
                if ("_local_".equals(account)) {
                    intent = new Intent(mFragmentActivity, ActivityNoNetLogin.class);
                } else {
                    intent = new Intent(mFragmentActivity, ActivityMain.class);
                }

                // stopUnion reads the device id from the repository; unlike back, this path does
                // not clear it.
                PwSdk.PwModuleDevice.stopUnion(DataRepoDeviceSetting.getInstance().getDeviceId());
                // With CLEAR_TOP and SINGLE_TOP, an existing instance of the target in the task is
                // kept and the screens above it are closed. That instance receives this intent as
                // a new intent instead of being recreated.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                intent.putExtra("isGoPlay", true);
                mFragmentActivity.startActivity(intent);
            }
        });
    }

    @Override
    public void onInitView() {
        super.onInitView();
        path = mFragmentActivity.getIntent().getStringExtra("imagePath");
        // isEmpty covers both a missing extra and an empty string, leaving the image view unloaded
        // in either case.
        if (!TextUtils.isEmpty(path)) {
            ImageLoader.loadImage(mFragmentActivity, vh.vUnionBigPicture, ScaleTypes.FIT_CENTER_TYPE, path);
        }
        // The go-play button's corners are rounded using the theme's small radius attribute.
        int radiup = ResourceUtil.getAttrDimension(mFragmentActivity, R.attr.dimen_radius_small);
        ViewClipUtil.clipRound(vh.vGoPlay, radiup);
    }
}
