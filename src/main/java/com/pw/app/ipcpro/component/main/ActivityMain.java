/*
 * Main screen activity, driven by a PresenterMain, with exit, play-launch and store helpers. Back
 * needs two presses within two seconds to close the whole task, and the hardware back key runs the
 * same logic. A new intent flagged isGoPlay copies the device id from the settings repository into
 * the play repository, switches to real play without split mode and opens the play screen. Static
 * helpers open the app's store page, choosing the link form by a package check. getSignatures
 * returns the colon-separated SHA-256 hex of the first signing certificate.
 */
package com.pw.app.ipcpro.component.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.KeyEvent;

import base.common.log.AppLog;

import com.app3600eyes.R;
import com.pw.app.ipcpro.component.device.play.ActivityPlay;
import com.pw.app.ipcpro.presenter.main.PresenterMain;
import com.pw.sdk.android.ext.commonui.base.ActivityWithPresenter;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.utils.ToastUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;
import java.util.Timer;

import base.common.ui.navigation.ActivityNavigator;


public class ActivityMain extends ActivityWithPresenter {
    PresenterMain presenter;

    private final boolean DEBUG_PUSH = false;

    /**
     * True only between onResume and onPause.
     */
    private boolean post;

    private Timer mTimer;//定时器


    @Override
    public void onBackPressed() {
        long nowTime = System.currentTimeMillis();
        // Presses at 0 ms and 1500 ms close the task. Presses at 0 ms and 2500 ms only show the
        // warning again, and the second press starts a new window.
        if (nowTime - lastBackTime < 2000) {
            finishAffinity();
        } else {
            ToastUtil.show(this, R.string.str_exit_warn);
        }
        // Updated on every press, so each press is measured from the most recent one.
        lastBackTime = nowTime;
    }

    /**
     * Starting at 0 makes the first press's difference roughly the whole clock value, far above
     * 2000, so a single press never exits.
     */
    private long lastBackTime = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the key, so the default back handling in super.onKeyDown
            // does not also run.
            onBackPressed();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isGoPlay", false)) {

            // The device and the play mode are set before notifyPlayStateChange, so the
            // notification goes out after the play state is fully updated.
            int deviceid = DataRepoDeviceSetting.getInstance().getDeviceId();
            DataRepoPlay.getInstance().setSelectDeviceId(deviceid);

            DataRepoPlay.getInstance().changeRealPlay();
            DataRepoPlay.getInstance().setSplitMode(false);
            DataRepoPlay.getInstance().notifyPlayStateChange();
            ActivityNavigator.startActivity(this, ActivityPlay.class);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        post = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        post = true;
    }

    @Override
    protected void onStart() {
        super.onStart();

    }


    @Override
    protected void onStop() {
        super.onStop();
        // The null check covers a stop where no timer exists; after cancel and purge the field is
        // cleared.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
            mTimer = null;
        }
    }


    public String getSignatures(Activity context) {
        try {
            PackageManager pm = context.getPackageManager();
            // GET_SIGNATURES loads the signing certificates, and only the first one is hashed.
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] signatures = packageInfo.signatures;
            byte[] cert = signatures[0].toByteArray();
            MessageDigest md = MessageDigest.getInstance("SHA256");
            byte[] publicKey = md.digest(cert);
            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < publicKey.length; i++) {
                // Masking with 0xFF keeps a negative byte in 0..255 so it is not sign-extended,
                // and a single digit such as "A" is padded to "0A".
                String appendString = Integer.toHexString(0xFF & publicKey[i])
                        .toUpperCase(Locale.US);
                if (appendString.length() == 1)
                    hexString.append("0");
                hexString.append(appendString);
                hexString.append(":");
            }
            String result = hexString.toString();
            AppLog.log("SHA256:" + result.substring(0, result.length() - 1));
            // Drops the trailing colon. For example, bytes 0x0A and 0xFF build "0A:FF:", which
            // becomes "0A:FF".
            return result.substring(0, result.length() - 1);
        } catch (NoSuchAlgorithmException | PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reached only when the digest algorithm or the package lookup throws.
        return null;
    }


    public static void goToMarket(Context context) {
        if (isGooglePlayInstalled(context)) {
            goToGoogleMarket(context);
        } else {
            goToOtherMarket(context);
        }
    }

    public static boolean isGooglePlayInstalled(Context context) {
        PackageManager pm = context.getPackageManager();

        boolean installed = false;
        try {
            // An absent store package throws NameNotFoundException, which counts as not installed.
            PackageInfo info = pm.getPackageInfo("com.android.vending", PackageManager.GET_ACTIVITIES);
            String label = (String) info.applicationInfo.loadLabel(pm);
            // A store app whose label is exactly "Market" is also treated as not installed.
            installed = label != null && !label.equals("Market");
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }

        return installed;
    }

    public static void goToGoogleMarket(Context context) {
        Intent marketIntent = new Intent(Intent.ACTION_VIEW);
        marketIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.app3600eyes"));
        // resolveActivity checks for a handler first, because startActivity would throw if none
        // exists; otherwise a toast is shown.
        if (marketIntent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(marketIntent);
        } else {
            //Toast
            ToastUtil.show(context, R.string.str_switch_server_failed);
        }
    }

    public static void goToOtherMarket(Context context) {
        Intent inteOtherMarket = new Intent(Intent.ACTION_VIEW);
        // The market scheme link is used when the package check fails, with the same handler check
        // and toast fallback.
        inteOtherMarket.setData(Uri.parse("market://details?id=com.app3600eyes"));
        if (inteOtherMarket.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(inteOtherMarket);
        } else {
            //Toast
            ToastUtil.show(context, R.string.str_switch_server_failed);
        }
    }


}
