/*
 * A fragment that keeps a PresenterBindApAutoManual field and exposes getInstance, which returns a
 * new instance with no arguments.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindApAutoManual;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindApAutoManual extends FragmentWithPresenter {

    private PresenterBindApAutoManual presenter;

    public static FragmentBindApAutoManual getInstance() {
        return new FragmentBindApAutoManual();
    }
}
