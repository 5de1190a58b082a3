/*
 * FragmentWithPresenter subclass whose only state is a private PresenterBindDeviceSelectApTrouble
 * field, never assigned here; getInstance returns a freshly constructed fragment and attaches no
 * arguments to it.
 */
package com.pw.app.ipcpro.component.bind;

import com.pw.app.ipcpro.presenter.bind.PresenterBindDeviceSelectApTrouble;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindDeviceSelectApTrouble extends FragmentWithPresenter {

   private PresenterBindDeviceSelectApTrouble presenter;

    public static FragmentBindDeviceSelectApTrouble getInstance() {
        FragmentBindDeviceSelectApTrouble fragment = new FragmentBindDeviceSelectApTrouble();
        return fragment;
    }
}
