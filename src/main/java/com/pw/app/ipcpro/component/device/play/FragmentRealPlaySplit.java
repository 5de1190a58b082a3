/*
 * Carries no arguments or logic of its own; PresenterRealPlaySplit runs the portrait page, and
 * getInstance creates a new fragment.
 */
package com.pw.app.ipcpro.component.device.play;

import com.pw.app.ipcpro.presenter.device.play.PresenterRealPlaySplit;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

/**
 * Portrait live view of ActivityPlay.
 */
public class FragmentRealPlaySplit extends FragmentWithPresenter {

    private PresenterRealPlaySplit presenter;

    public static FragmentRealPlaySplit getInstance() {
        return new FragmentRealPlaySplit();
    }
}
