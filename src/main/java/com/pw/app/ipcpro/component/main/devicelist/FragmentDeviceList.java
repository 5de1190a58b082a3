/*
 * Device list fragment that forwards changes in its hidden state to its presenter, together with
 * its current visibility.
 */
package com.pw.app.ipcpro.component.main.devicelist;

import com.pw.app.ipcpro.presenter.main.devicelist.PresenterDeviceList;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentDeviceList extends FragmentWithPresenter {

    public static FragmentDeviceList getInstance() {
        return new FragmentDeviceList();
    }

    private PresenterDeviceList presenter;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The presenter may still be unset when the callback arrives; the presenter receives both
        // the new hidden flag and isVisible().
        if (presenter != null) {
            presenter.onHiddenChanged(hidden, isVisible());
        }
    }

}
