/*
 * A fragment that keeps a PresenterBindSelectCountry field and exposes getInstance, which returns
 * a new instance with no arguments.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindSelectCountry;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindSelectCountry extends FragmentWithPresenter {

    private PresenterBindSelectCountry presenter;

    public static FragmentBindSelectCountry getInstance() {
        return new FragmentBindSelectCountry();
    }
}
