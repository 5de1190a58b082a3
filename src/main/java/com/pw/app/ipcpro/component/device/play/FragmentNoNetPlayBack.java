/*
 * Packs a dark-theme flag into the arguments and hands it to PresenterNoNetPlayBack just before
 * the base class initialises the presenter.
 */
package com.pw.app.ipcpro.component.device.play;

import android.os.Bundle;

import com.pw.app.ipcpro.presenter.device.play.PresenterNoNetPlayBack;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

/**
 * TF card playback under the video of the no-network player.
 */
public class FragmentNoNetPlayBack extends FragmentWithPresenter {

    private static final String KEY_IS_DARK = "isDark";

    private PresenterNoNetPlayBack presenter;

    public static FragmentNoNetPlayBack getInstance(boolean isDark) {
        FragmentNoNetPlayBack fragment = new FragmentNoNetPlayBack();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_DARK, isDark);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The presenter reads isDark while it builds its views, so it is set before init.
     */
    @Override
    protected void onInitPresenter() {
        if (presenter != null) {
            // Missing arguments and a missing key both read as false, so a fragment built without
            // getInstance gets the light theme. When no presenter is set, the call is skipped.
            presenter.setIsDark(getArguments() != null && getArguments().getBoolean(KEY_IS_DARK, false));
        }
        super.onInitPresenter();
    }
}
