/*
 * Fragment created through getInstance that declares a PresenterNoNetDeviceList field and inherits
 * all other behavior from FragmentWithPresenter.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import com.pw.app.ipcpro.presenter.main.devicelist.PresenterNoNetDeviceList;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentNoNetDeviceList extends FragmentWithPresenter {


    public static FragmentNoNetDeviceList getInstance() {
        return new FragmentNoNetDeviceList();
    }

    private PresenterNoNetDeviceList presenter;

}
