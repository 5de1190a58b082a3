/*
 * First step of lens matching, built like the confirm step: only a device id goes into the
 * arguments, under the same PresenterLensMatching key the activity's Intent extra uses.
 */
package com.pw.app.ipcpro.component.device.setting.lens;

import android.os.Bundle;

import com.pw.app.ipcpro.presenter.device.setting.lens.PresenterLensMatching;
import com.pw.app.ipcpro.presenter.device.setting.lens.PresenterLensMatchingInit;
import com.pw.sdk.android.ext.commonui.base.FragmentWithPresenter;

public class FragmentLensMatchingInit extends FragmentWithPresenter {

    private PresenterLensMatchingInit presenter;

    /**
     * The presenter works on the host's VmLensMatching; the id goes along for a recreated page.
     */
    public static FragmentLensMatchingInit newInstance(int deviceId) {
        FragmentLensMatchingInit fragment = new FragmentLensMatchingInit();
        Bundle args = new Bundle();
        args.putInt(PresenterLensMatching.INTENT_DEVICE_ID, deviceId);
        fragment.setArguments(args);
        return fragment;
    }
}
