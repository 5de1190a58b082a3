package com.pw.app.ipcpro.component.bind;

import com.pw.app.ipcpro.presenter.bind.PresenterBindWay;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

/**
 * FragmentWithPresenter subclass with an unassigned private PresenterBindWay field; getInstance
 * returns a new instance with no arguments.
 */
public class FragmentBindWay extends FragmentWithPresenter {

   private PresenterBindWay presenter;

    public static FragmentBindWay getInstance() {
        FragmentBindWay fragment = new FragmentBindWay();
        return fragment;
    }
}
