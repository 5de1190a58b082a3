/*
 * A fragment that keeps a PresenterBindDeviceType field and exposes getInstance, which returns a
 * new instance with no arguments.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindDeviceType;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindDeviceType extends FragmentWithPresenter {

    private PresenterBindDeviceType presenter;

    public static FragmentBindDeviceType getInstance() {
        return new FragmentBindDeviceType();
    }
}
