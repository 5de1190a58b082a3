/*
 * Takes no arguments and holds no logic; PresenterNoNetRealPlaySplit drives the page, and
 * getInstance returns a new instance every time.
 */
package com.pw.app.ipcpro.component.device.play;

import com.pw.app.ipcpro.presenter.device.play.PresenterNoNetRealPlaySplit;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

/**
 * Portrait live view of ActivityNoNetPlay.
 */
public class FragmentNoNetRealPlaySplit extends FragmentWithPresenter {

    private PresenterNoNetRealPlaySplit presenter;

    public static FragmentNoNetRealPlaySplit getInstance() {
        return new FragmentNoNetRealPlaySplit();
    }
}
