/*
 * Shows a help picture for binding without a network, and its back button closes the activity with
 * result code 1.
 */
package com.pw.app.ipcpro.presenter.bind2;

import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.bumptech.glide.Glide;
import com.pw.app.ipcpro.viewholder.VhNoNetBindHelp;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;

public class PresenterNoNetBindHelp extends PresenterAndroidBase {
    VhNoNetBindHelp vh;
    private final String TAG="PresenterNoNetBindHelp";

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                // Set before finish so the calling screen receives result code 1.
                mFragmentActivity.setResult(1);
                mFragmentActivity.finish();
            }
        });
    }



    @Override
    public void onInitView() {
        super.onInitView();
        // asBitmap decodes the drawable as a single still bitmap.
        Glide.with(mFragmentActivity).asBitmap().load(R.drawable.bind_manual_pic).into(vh.vAnimImg);
    }
}
