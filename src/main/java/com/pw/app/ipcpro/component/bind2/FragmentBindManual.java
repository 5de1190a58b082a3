/*
 * A fragment that keeps a PresenterBindManual field and exposes getInstance, which creates it with
 * no arguments.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindManual;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindManual extends FragmentWithPresenter {

    private PresenterBindManual presenter;

    public static FragmentBindManual getInstance() {
        return new FragmentBindManual();
    }
}
