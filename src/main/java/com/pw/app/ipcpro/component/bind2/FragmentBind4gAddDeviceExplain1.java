/*
 * A fragment that declares a PresenterBind4gAddDeviceExplain1 field and offers getInstance as a
 * no-argument factory. It adds nothing else.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBind4gAddDeviceExplain1;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBind4gAddDeviceExplain1 extends FragmentWithPresenter {

    private PresenterBind4gAddDeviceExplain1 presenter;

    public static FragmentBind4gAddDeviceExplain1 getInstance() {
        return new FragmentBind4gAddDeviceExplain1();
    }
}
