/*
 * Fragment for the wired-bind start step; once the base class reports its UI ready, it hides the
 * soft keyboard against this fragment's view, and getInstance returns a fresh fragment.
 */
package com.pw.app.ipcpro.component.bind2.wire;

import lib.common.util.keyboard.KeyboardUtil;

import com.pw.app.ipcpro.presenter.bind2.wire.PresenterBindStartBindWire;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindStartBindWire extends FragmentWithPresenter {
    private PresenterBindStartBindWire presenter;

    public static FragmentBindStartBindWire getInstance() {
        return new FragmentBindStartBindWire();
    }

    @Override
    protected void onAfterUIInited() {
        KeyboardUtil.hide(getContext(), getView());
    }
}
