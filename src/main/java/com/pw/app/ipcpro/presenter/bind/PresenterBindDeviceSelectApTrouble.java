/*
 * Presenter for the access point trouble screen whose only added behavior is making the back
 * control pop the activity's fragment back stack, returning to the fragment below it.
 */
package com.pw.app.ipcpro.presenter.bind;

import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.pw.app.ipcpro.viewholder.VhBindDeviceSelectApTrouble;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;

public class PresenterBindDeviceSelectApTrouble extends PresenterAndroidBase {

    VhBindDeviceSelectApTrouble vh;
    @Override
    public void onInitView() {
        super.onInitView();
    }

    @Override
    public void initViewEvent() {
        super.initViewEvent();

        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.getSupportFragmentManager().popBackStack();
            }
        });
    }
}
