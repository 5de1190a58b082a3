/*
 * A fragment that keeps a PresenterBindApManualManual field and exposes getInstance, which returns
 * a new instance with no arguments.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindApManualManual;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindApManualManual extends FragmentWithPresenter {

    private PresenterBindApManualManual presenter;

    public static FragmentBindApManualManual getInstance() {
        return new FragmentBindApManualManual();
    }
}
