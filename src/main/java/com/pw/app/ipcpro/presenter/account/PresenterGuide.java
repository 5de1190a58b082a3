/*
 * Handles the guide screen's single action. Tapping vExp records in BizSpConfig that this is no
 * longer the first login, opens ActivityLogin, and finishes the guide activity so Back does not
 * return to it.
 */
package com.pw.app.ipcpro.presenter.account;

import android.view.View;

import base.common.ui.navigation.ActivityNavigator;
import lib.common.util.click.ThrottleClickListener;

import com.pw.app.ipcpro.component.account.ActivityLogin;
import com.pw.app.ipcpro.viewholder.VhGuide;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;

public class PresenterGuide extends PresenterAndroidBase {

    VhGuide vh;

    @Override
    public void initViewEvent() {
        super.initViewEvent();
        vh.vExp.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // The flag is saved before ActivityLogin starts, so it is already false when the
                // login screen opens.
                BizSpConfig.setFirstLogin(mFragmentActivity,false);
                ActivityNavigator.startActivity(mFragmentActivity, ActivityLogin.class);
                mFragmentActivity.finish();
            }
        });
    }
}
