/*
 * FragmentWithPresenter subclass declaring a private PresenterBindDeviceManual field, not assigned
 * in this class; getInstance returns a bare new instance without arguments.
 */
package com.pw.app.ipcpro.component.bind;

import com.pw.app.ipcpro.presenter.bind.PresenterBindDeviceManual;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindDeviceManual extends FragmentWithPresenter {

   private PresenterBindDeviceManual presenter;

    public static FragmentBindDeviceManual getInstance() {
        FragmentBindDeviceManual fragment = new FragmentBindDeviceManual();
        return fragment;
    }
}
