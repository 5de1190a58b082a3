/*
 * Holds a PresenterDeviceUnionImages and overrides back so that it returns to a root screen chosen
 * by the current client's account. If client info is missing, it logs and finishes only this
 * activity rather than navigating.
 */
package com.pw.app.ipcpro.component.device.union;

import base.common.log.AppLog;

import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.main.ActivityNoNetLogin;
import com.pw.app.ipcpro.presenter.device.union.PresenterDeviceUnionImages;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.core.model.PwModClientInfo;

import base.common.ui.navigation.ActivityNavigator;


public class ActivityDeviceUnionImages extends ActivityWithPresenter {
    private PresenterDeviceUnionImages presenter;

    @Override
    public void onBackPressed() {
        PwModClientInfo modClientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        // With no client info there is no account to choose a target, so the activity only
        // finishes itself.
        if (modClientInfo == null) {
            AppLog.log("[UnionImages]onBackPressed: modClientInfo == null.");
            finish();
            return;
        }
        String account = modClientInfo.getAccount();
        // The "_local_" account goes back to ActivityNoNetLogin; any other account, null included,
        // goes to ActivityMain.
        if ("_local_".equals(account)) {
            ActivityNavigator.backToActivity(this, ActivityNoNetLogin.class);
        } else {
            ActivityNavigator.backToActivity(this, ActivityMain.class);
        }
    }
}
