/*
 * A fragment that keeps a PresenterBrandTypeSelect field and exposes getInstance, which returns a
 * new instance with no arguments.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBrandTypeSelect;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBrandTypeSelect extends FragmentWithPresenter {

    private PresenterBrandTypeSelect presenter;

    public static FragmentBrandTypeSelect getInstance() {
        return new FragmentBrandTypeSelect();
    }
}
