/*
 * Drives the about screen, showing the app version name and code in the app-name view. Back
 * finishes the activity, and a long press on the app name opens the feedback screen. The agreement
 * and privacy rows open the web manual activity, with the fileType extra choosing which document
 * to load.
 */
package com.pw.app.ipcpro.presenter.main.appsetting;

import android.content.Intent;
import android.view.View;

import androidx.lifecycle.LifecycleOwner;

import lib.common.util.click.ThrottleClickListener;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.common.ActivityWebManual;
import com.pw.app.ipcpro.component.common.feedback.ActivityFeedback;
import com.pw.app.ipcpro.presenter.common.feedback.PresenterFeedback;
import com.pw.app.ipcpro.viewholder.VhAppSettingAbout;
import com.pw.sdk.android.ext.commonui.base.PresenterAndroidBase;
import com.pw.sdk.android.ext.utils.AppUtils;

public class PresenterAppSettingAbout extends PresenterAndroidBase {

    VhAppSettingAbout vh;

    @Override
    public void initDataEvent(LifecycleOwner owner) {

    }

    @Override
    public void initViewEvent() {
        vh.vBack.setOnClickListener(new ThrottleClickListener() {
            @Override
            public void onThrottleClick(View v) {
                mFragmentActivity.finish();
            }
        });

        // Returning false leaves the long press unconsumed, so other long-click handling on the
        // view can still run after the feedback screen is started.
        vh.vAppName.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                Intent intent = new Intent(mFragmentActivity, ActivityFeedback.class);
                intent.putExtra(PresenterFeedback.key, true);
                mFragmentActivity.startActivity(intent);
                return false;
            }
        });

        // Here ThrottleClickListener wraps a plain OnClickListener instead of being subclassed;
        // the fileType extra selects which document ActivityWebManual loads.
        vh.vAgreement.setOnClickListener(new ThrottleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                intent.putExtra("fileType", "provision");
                mFragmentActivity.startActivity(intent);
            }
        }));

        vh.vPrivacy.setOnClickListener(new ThrottleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mFragmentActivity, ActivityWebManual.class);
                intent.putExtra("fileType", "pravicy");
                mFragmentActivity.startActivity(intent);
            }
        }));
    }

    @Override
    public void onInitView() {
        super.onInitView();
        // The label is built as "v" + version name + "(" + version code + ")" and inserted into
        // the str_current_version format string, so version 1.2.3 with code 45 yields
        // "v1.2.3(45)".
        vh.vAppName.setText(String.format(mFragmentActivity.getString(R.string.str_current_version), "v" + AppUtils.getAppVersion(mFragmentActivity) + "(" + AppUtils.getVersionCode(mFragmentActivity) + ")"));
    }
}
