/*
 * Argument-free shell around PresenterRealPlayLand; getInstance returns a new fragment, so every
 * call yields a separate page.
 */
package com.pw.app.ipcpro.component.device.play;

import com.pw.app.ipcpro.presenter.device.play.PresenterRealPlayLand;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

/**
 * Landscape live view of ActivityPlay.
 */
public class FragmentRealPlayLand extends FragmentWithPresenter {

    private PresenterRealPlayLand presenter;

    public static FragmentRealPlayLand getInstance() {
        return new FragmentRealPlayLand();
    }
}
