/*
 * A step of the bind flow whose work is done by PresenterBindStartBind; the fragment itself only
 * hides the soft keyboard once its UI has been set up, using the fragment's own view.
 */
package com.pw.app.ipcpro.component.bind2;

import lib.common.util.keyboard.KeyboardUtil;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindStartBind;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindStartBind extends FragmentWithPresenter {

    private PresenterBindStartBind presenter;

    public static FragmentBindStartBind getInstance() {
        return new FragmentBindStartBind();
    }

    /**
     * The Wi-Fi password step before this one may have left the soft keyboard open.
     */
    @Override
    protected void onAfterUIInited() {
        KeyboardUtil.hide(getContext(), getView());
    }
}
