/*
 * Picks the layout and tells PresenterPlayBack the theme, both from the single isDark argument, so
 * the inflated views and the presenter always agree on it.
 */
package com.pw.app.ipcpro.component.device.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pw.app.ipcpro.presenter.device.play.PresenterPlayBack;
import com.pw.app.ipcpro.viewholder.VhPlayBackDark;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

/**
 * TF card and cloud playback under the video. A dark page takes the dark layout, which holds the same ids.
 */
public class FragmentPlayBack extends FragmentWithPresenter {

    private static final String KEY_IS_DARK = "isDark";

    private PresenterPlayBack presenter;

    public static FragmentPlayBack getInstance(boolean isDark) {
        FragmentPlayBack fragment = new FragmentPlayBack();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_DARK, isDark);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reads the flag fresh from the arguments each time instead of caching it, so it stays right
     * after the fragment is recreated. Missing arguments mean the light theme.
     */
    private boolean isDark() {
        return getArguments() != null && getArguments().getBoolean(KEY_IS_DARK, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isDark()) {
            // Only the dark case inflates here, with attachToRoot false as onCreateView requires.
            // The light case falls through to the base class's own layout.
            return inflater.inflate(VhPlayBackDark.LAYOUT_RES, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The presenter reads isDark while it builds its views, so it is set before init.
     */
    @Override
    protected void onInitPresenter() {
        if (presenter != null) {
            presenter.setIsDark(isDark());
        }
        super.onInitPresenter();
    }
}
