/*
 * Offline counterpart of the main screen, holding a PresenterNoNetLogin, with the same exit on a
 * double back press and the same back-key routing. A new intent flagged isGoPlay does the same
 * play-repository setup as ActivityMain, then opens the no-network play screen. That work is
 * handed to ThreadExeUtil as a task named gotoPlay instead of running inline.
 */
package com.pw.app.ipcpro.component.main;

import android.content.Intent;
import android.view.KeyEvent;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.play.ActivityNoNetPlay;
import com.pw.app.ipcpro.presenter.main.PresenterNoNetLogin;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.utils.ToastUtil;
import com.pw.sdk.android.thread.ThreadExeUtil;
import base.common.ui.navigation.ActivityNavigator;


public class ActivityNoNetLogin extends ActivityWithPresenter {
    PresenterNoNetLogin presenter;
    private final boolean DEBUG_PUSH = false;

    private final String TAG = "ActivityNoNetLogin";

    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // As in ActivityMain, a second press within 2000 ms of the previous one closes every
        // activity in the task; one press only shows the warning.
        if (nowTime - lastBackTime < 2000) {
            finishAffinity();
        } else {
            ToastUtil.show(this, R.string.str_exit_warn);
        }
        lastBackTime = nowTime;
    }

    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isGoPlay", false)) {
            // The repository updates and the navigation are passed to ThreadExeUtil's global
            // executor rather than run directly in onNewIntent.
            ThreadExeUtil.execGlobal("gotoPlay", new Runnable() {
                @Override
                public void run() {
                    int deviceid = DataRepoDeviceSetting.getInstance().getDeviceId();
                    DataRepoPlay.getInstance().setSelectDeviceId(deviceid);

                    DataRepoPlay.getInstance().changeRealPlay();
                    DataRepoPlay.getInstance().setSplitMode(false);
                    DataRepoPlay.getInstance().notifyPlayStateChange();
                    // The qualified this is needed because plain this inside the Runnable refers
                    // to the Runnable, not the activity.
                    ActivityNavigator.startActivity(ActivityNoNetLogin.this, ActivityNoNetPlay.class);
                }
            });
        }
    }
}
