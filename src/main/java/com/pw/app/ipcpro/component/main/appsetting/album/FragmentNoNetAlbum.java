/*
 * Fragment holding a PresenterNoNetAlbum; getInstance builds a new fragment on every call, with no
 * arguments set.
 */
package com.pw.app.ipcpro.component.main.appsetting.album;

import com.pw.app.ipcpro.presenter.main.appsetting.album.PresenterNoNetAlbum;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentNoNetAlbum extends FragmentWithPresenter {

    PresenterNoNetAlbum presenter;

    public static FragmentNoNetAlbum getInstance(){
        return new FragmentNoNetAlbum();
    }
}
