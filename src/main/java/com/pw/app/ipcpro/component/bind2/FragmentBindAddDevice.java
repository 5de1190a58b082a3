/*
 * A fragment that keeps a PresenterBindAddDevice field and exposes getInstance, which returns a
 * new instance with no arguments.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindAddDevice;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindAddDevice extends FragmentWithPresenter {

    private PresenterBindAddDevice presenter;

    public static FragmentBindAddDevice getInstance() {
        return new FragmentBindAddDevice();
    }
}
