/*
 * A bare fragment with no arguments; PresenterNoNetRealPlayLand does all the work, and getInstance
 * builds a fresh instance on each call.
 */
package com.pw.app.ipcpro.component.device.play;

import com.pw.app.ipcpro.presenter.device.play.PresenterNoNetRealPlayLand;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

/**
 * Landscape live view of ActivityNoNetPlay.
 */
public class FragmentNoNetRealPlayLand extends FragmentWithPresenter {

    private PresenterNoNetRealPlayLand presenter;

    public static FragmentNoNetRealPlayLand getInstance() {
        return new FragmentNoNetRealPlayLand();
    }
}
