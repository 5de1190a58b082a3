/*
 * Fragment extending FragmentWithPresenter with a private PresenterBindDeviceGetWifi field that
 * this class never assigns; getInstance builds it with no arguments.
 */
package com.pw.app.ipcpro.component.bind;

import com.pw.app.ipcpro.presenter.bind.PresenterBindDeviceGetWifi;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindDeviceGetWifi extends FragmentWithPresenter {

   private PresenterBindDeviceGetWifi presenter;

    public static FragmentBindDeviceGetWifi getInstance() {
        FragmentBindDeviceGetWifi fragment = new FragmentBindDeviceGetWifi();
        return fragment;
    }
}
