/*
 * FragmentWithPresenter subclass with a private PresenterBindDeviceStartBind2 field that this
 * class never assigns; getInstance creates it without arguments.
 */
package com.pw.app.ipcpro.component.bind;

import com.pw.app.ipcpro.presenter.bind.PresenterBindDeviceStartBind2;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

import lib.common.util.keyboard.KeyboardUtil;

public class FragmentBindDeviceStartBind2 extends FragmentWithPresenter {

   private PresenterBindDeviceStartBind2 presenter;

    public static FragmentBindDeviceStartBind2 getInstance() {
        FragmentBindDeviceStartBind2 fragment = new FragmentBindDeviceStartBind2();
        return fragment;
    }
    /**
     * Runs after the base class has set up the UI, and hides any soft keyboard still showing for
     * this fragment's view.
     */
    @Override
    protected void onAfterUIInited() {
        KeyboardUtil.hideSoftInput(getContext(),getView());
    }

}
