/*
 * Album activity holding a PresenterAppSettingAlbum, in which the back key leaves edit mode when
 * the presenter is editable and closes the activity otherwise.
 */
package com.pw.app.ipcpro.component.main.appsetting.album;

import com.pw.app.ipcpro.presenter.main.appsetting.album.PresenterAppSettingAlbum;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;

public class ActivityAppSettingAlbum extends ActivityWithPresenter {

    public static final String CURRENT_POSITION = "currentPosition";

    PresenterAppSettingAlbum presenter;

    @Override
    public void onBackPressed() {
        if (presenter.isEditable()){
            presenter.exitEdit();
        }else{
            super.onBackPressed();
        }

    }
}
