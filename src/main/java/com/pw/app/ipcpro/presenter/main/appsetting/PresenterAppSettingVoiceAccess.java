/*
 * Voice-assistant settings screen. Back finishes the activity, and each of three entries opens
 * ActivityWebManual with its own "fileType" extra: "echo", "google" or "tmall".
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import android.content.Intent;
import android.view.View;

import lib.common.util.click.ThrottleClickListener;

import com.pw.app.ipcpro.component.common.ActivityWebManual;
import com.pw.app.ipcpro.viewholder.VhAppSettingVoiceAccess;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;

public class PresenterAppSettingVoiceAccess extends PresenterAndroidBase {
    /**
     * View holder for the back button and the three assistant entries.
     */
    VhAppSettingVoiceAccess vh;

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        // Each entry is wrapped in ThrottleClickListener, so quick repeated taps do not start
        // several manual activities.
        vh.vAmazon.setOnClickListener(new ThrottleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                // The extra value selects which manual ActivityWebManual shows. The other two
                // entries send "google" and "tmall".
                intent.putExtra("fileType", "echo");
                mFragmentActivity.startActivity(intent);
            }
        }));

        vh.vGoogle.setOnClickListener(new ThrottleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                intent.putExtra("fileType", "google");
                mFragmentActivity.startActivity(intent);
            }
        }));

        vh.vTmall.setOnClickListener(new ThrottleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                intent.putExtra("fileType", "tmall");
                mFragmentActivity.startActivity(intent);
            }
        }));
    }
}
