/*
 * A fragment that keeps a PresenterBindApConnectFail field and exposes getInstance, which returns
 * a new instance with no arguments.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindApConnectFail;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindApConnectFail extends FragmentWithPresenter {

    private PresenterBindApConnectFail presenter;

    public static FragmentBindApConnectFail getInstance() {
        return new FragmentBindApConnectFail();
    }
}
