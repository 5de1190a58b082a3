/*
 * Hosts video playback in no-network mode and forwards two events. A back press is posted to the
 * activity-scoped VmNoNetPlay, and a configuration change makes the presenter set its fragment
 * again.
 */
package com.pw.app.ipcpro.component.device.play;

import android.content.res.Configuration;

import androidx.lifecycle.ViewModelProvider;

import com.pw.app.ipcpro.presenter.device.play.PresenterNoNetPlay;
import com.pw.app.ipcpro.viewmodel.device.play.VmNoNetPlay;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

/**
 * 无网络模式下播放视频，处理它的生命周期事件
 */
public class ActivityNoNetPlay extends ActivityWithPresenter {

    //-- MEMBER
    PresenterNoNetPlay presenter;

    //-- INNER METHOD
    @Override
    public void onBackPressed() {
        // Posted before the default back handling so observers of the shared view model learn of
        // the press; postValue delivers it later on the main thread.
        new ViewModelProvider(this).get(VmNoNetPlay.class).liveDataOnPressBack.postValue(true);
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Runs after super so the presenter sets its fragment against the already applied new
        // configuration.
        presenter.setFragment();
    }
}
