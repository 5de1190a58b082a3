/*
 * Factory for one split-view page of a device group, with no logic beyond packing its arguments.
 * The group, the starting device, the theme and the full-screen flag go into the fragment's
 * arguments Bundle rather than into fields, so the platform restores them when it recreates the
 * fragment.
 */
package com.pw.app.ipcpro.component.device.play;

import android.os.Bundle;

import com.pw.app.ipcpro.presenter.device.play.PresenterGroupPlay;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;
import com.pw.sdk.core.model.PwDeviceGroup;

/**
 * One page of the split view: up to four cameras of a group. PresenterGroupPlay reads the
 * arguments under these keys.
 */
public class FragmentGroupPlay extends FragmentWithPresenter {

    private PresenterGroupPlay presenter;

    /**
     * deviceId 0 selects the group's first device; theme is PresenterGroupPlay.THEME_DEFAULT or
     * THEME_DARK.
     */
    public static FragmentGroupPlay newInstance(PwDeviceGroup group, int deviceId, int theme, boolean fullScreen) {
        FragmentGroupPlay fragment = new FragmentGroupPlay();
        Bundle args = new Bundle();
        args.putParcelable("group", group);
        args.putInt("deviceId", deviceId);
        args.putInt("theme", theme);
        args.putBoolean("fullScreen", fullScreen);
        fragment.setArguments(args);
        return fragment;
    }
}
