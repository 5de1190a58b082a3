/*
 * A fragment that holds a PresenterBindQrCode, has a no-argument getInstance factory, and relays
 * visibility changes to the presenter.
 */
package com.pw.app.ipcpro.component.bind2;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindQrCode;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;
import base.common.log.AppLog;


public class FragmentBindQrCode extends FragmentWithPresenter {

    private PresenterBindQrCode presenter;

    public static FragmentBindQrCode getInstance() {
        return new FragmentBindQrCode();
    }

    /**
     * The base class runs first and the log line second, so the presenter receives each show or
     * hide only after both.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        AppLog.log("onHiddenChanged in FragmentBindQrCode, may course CaptureFragment recycled");
        this.presenter.onHiddenChanged(hidden);
    }
}
