/*
 * A fragment that holds a PresenterBindStartBind4gIpc and hooks keyboard handling onto its view.
 */
package com.pw.app.ipcpro.component.bind2;

import lib.common.util.keyboard.KeyboardUtil;

import com.pw.app.ipcpro.presenter.bind2.PresenterBindStartBind4gIpc;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentBindStartBind4gIpc extends FragmentWithPresenter {

    private PresenterBindStartBind4gIpc presenter;

    public static FragmentBindStartBind4gIpc getInstance() {
        return new FragmentBindStartBind4gIpc();
    }

    /**
     * getView returns null until the fragment's view exists, so the root view is handed to
     * KeyboardUtil.attachToView here, after UI setup.
     */
    @Override
    protected void onAfterUIInited() {
        KeyboardUtil.attachToView(getContext(), getView());
    }
}
