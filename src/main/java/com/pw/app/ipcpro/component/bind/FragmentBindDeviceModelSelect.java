/*
 * Subclass of FragmentWithPresenter with a private PresenterBindDeviceModelSelect field that
 * nothing here assigns; getInstance only constructs it, passing no arguments or Bundle.
 */
package com.pw.app.ipcpro.component.bind;

import com.pw.app.ipcpro.presenter.bind.PresenterBindDeviceModelSelect;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindDeviceModelSelect extends FragmentWithPresenter {

   private PresenterBindDeviceModelSelect presenter;

    public static FragmentBindDeviceModelSelect getInstance() {
        FragmentBindDeviceModelSelect fragment = new FragmentBindDeviceModelSelect();
        return fragment;
    }
}
