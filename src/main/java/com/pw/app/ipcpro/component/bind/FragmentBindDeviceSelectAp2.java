/*
 * Extends FragmentWithPresenter and declares a private PresenterBindDeviceSelectAp2 field this
 * class never sets; its getInstance factory returns a new fragment with no arguments attached.
 */
package com.pw.app.ipcpro.component.bind;

import com.pw.app.ipcpro.presenter.bind.PresenterBindDeviceSelectAp2;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindDeviceSelectAp2 extends FragmentWithPresenter {

   private PresenterBindDeviceSelectAp2 presenter;

    public static FragmentBindDeviceSelectAp2 getInstance() {
        FragmentBindDeviceSelectAp2 fragment = new FragmentBindDeviceSelectAp2();
        return fragment;
    }
}
