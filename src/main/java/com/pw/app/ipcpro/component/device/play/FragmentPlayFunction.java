/*
 * Uses one isDark argument both to choose the inflated layout and to configure
 * PresenterPlayFunction, which keeps the views and the presenter's row styling in step.
 */
package com.pw.app.ipcpro.component.device.play;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pw.app.ipcpro.presenter.device.play.PresenterPlayFunction;
import com.pw.app.ipcpro.viewholder.VhPlayFunctionDark;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

/**
 * Live controls under the video. A dark page takes the dark layout, which holds the same ids.
 */
public class FragmentPlayFunction extends FragmentWithPresenter {

    private static final String KEY_IS_DARK = "isDark";

    private PresenterPlayFunction presenter;

    public static FragmentPlayFunction getInstance(boolean isDark) {
        FragmentPlayFunction fragment = new FragmentPlayFunction();
        Bundle args = new Bundle();
        args.putBoolean(KEY_IS_DARK, isDark);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * No arguments, or no isDark entry, gives false. The value is read again from the Bundle on
     * every call rather than stored in a field.
     */
    private boolean isDark() {
        return getArguments() != null && getArguments().getBoolean(KEY_IS_DARK, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (isDark()) {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself. The light layout is left to the base class.
            return inflater.inflate(VhPlayFunctionDark.LAYOUT_RES, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * The presenter reads isDark while it builds its rows, so it is set before init.
     */
    @Override
    protected void onInitPresenter() {
        if (presenter != null) {
            presenter.setIsDark(isDark());
        }
        super.onInitPresenter();
    }
}
