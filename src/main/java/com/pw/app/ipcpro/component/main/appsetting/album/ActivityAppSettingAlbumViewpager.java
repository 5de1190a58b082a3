/*
 * Album viewer activity in which back stops playback while the presenter is playing; otherwise it
 * calls returnPosition on the presenter and then closes.
 */
package com.pw.app.ipcpro.component.main.appsetting.album;

import com.pw.app.ipcpro.presenter.main.appsetting.album.PresenterAppSettingAlbumViewpager;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityAppSettingAlbumViewpager extends ActivityWithPresenter {
    PresenterAppSettingAlbumViewpager presenter;

    @Override
    public void onBackPressed() {
        if(presenter.isPlaying()){
            presenter.stop();
        }else{
            // returnPosition runs before super.onBackPressed(), so it acts while the activity is
            // still open.
            presenter.returnPosition();
            super.onBackPressed();
        }

    }
}
