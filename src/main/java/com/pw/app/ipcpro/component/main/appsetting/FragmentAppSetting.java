/*
 * Fragment holding a PresenterAppSetting; getInstance returns a new fragment on every call, with
 * no arguments set.
 */
package com.pw.app.ipcpro.component.main.appsetting;

import com.pw.app.ipcpro.presenter.main.appsetting.PresenterAppSetting;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentAppSetting extends FragmentWithPresenter {

    public static FragmentAppSetting getInstance(){
        return new FragmentAppSetting();
    }

    private PresenterAppSetting presenter;
}
