/*
 * Holds a PresenterDeviceUnionBigPicture and overrides back so that it returns to a root screen
 * instead of the previous one. The current client's account picks the target: "_local_" leads to
 * the no-network login screen, and any other account leads to the main screen.
 */
package com.pw.app.ipcpro.component.device.union;

import com.pw.app.ipcpro.component.main.ActivityMain;
import com.pw.app.ipcpro.component.main.ActivityNoNetLogin;
import com.pw.app.ipcpro.presenter.device.union.PresenterDeviceUnionBigPicture;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import base.common.ui.navigation.ActivityNavigator;


public class ActivityDeviceUnionBigPicture extends ActivityWithPresenter {
    /**
     * Intent extra key for the image path; only the key name is held here.
     */
    public static final String KEY_IMAGE_PATH = "imagePath";

    private PresenterDeviceUnionBigPicture presenter;

    @Override
    public void onBackPressed() {
        // Like ActivityDeviceUnionImages, client info may not be set yet, so it is checked for null.
        String account = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue() == null ? null
                : DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getAccount();
        // A null account, from missing client info, fails this test and so returns to
        // ActivityMain.
        if ("_local_".equals(account)) {
            ActivityNavigator.backToActivity(this, ActivityNoNetLogin.class);
        } else {
            ActivityNavigator.backToActivity(this, ActivityMain.class);
        }
    }
}
