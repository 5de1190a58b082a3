/*
 * Tears down the logged-in session. It stops and releases all streams, then clears the device,
 * alarm, purchase and upgrade caches and the client info. It releases the invite and recording
 * writers, marks the SDK uninitialised and logs out of the SDK user module. Accounts containing
 * "_local_" are treated as local-device sessions, which skip saving groups, unregistering the push
 * token and clearing the AppClient.
 */
package com.pw.sdk.android.ext.biz;

import android.content.Context;

import base.common.log.AppLog;
import app.invite.impl.AppLoginRecorder;
import app.invite.impl.InviteCheckerImpl;
import app.invite.impl.AppLoginWriter;
import app.invite.impl.UserInviteWriter;
import app.invite.impl.UserPlayDelayWriter;
import app.invite.impl.UserLoginWriter;
import app.invite.impl.UserPlayTimeWriter;

import base.kit.session.SessionCleaner;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.RepoManager;
import com.pw.sdk.android.ext.model.datarepo.alarm.DataRepoAlarm;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoCloudPurchases;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceUpgrade;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoGroup;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoMultiStream;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoLastLogin;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.ext.widget.manager.SurfaceViewManager;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.SqliteDbThreadPool;
import com.pw.sdk.core.model.PwModClientInfo;

public class BizFlowUser {
    public static void logout(Context ctx) {
        boolean isLocalDevices = false;
        PwModClientInfo clientInfo = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue();
        // A null client info counts as a normal account, so the steps that depend on local mode
        // still run for it.
        if (clientInfo != null && clientInfo.getAccount().contains("_local_")) {
            isLocalDevices = true;
        }
        AppLog.info("BizFlowUser.logout");
        //停止所有正在播放的码流，并删除自定义码流管理
        DataRepoMultiStream.getInstance().stopAllStream();
        DataRepoMultiStream.getInstance().releaseAllHandler();
        DataRepoMultiStream.getInstance().release();
        DataRepoMultiStream.clearInstance();
        DataRepoLastLogin.getInstance().cancelAutoLogin(ctx);
        DataRepoClientInfo.clearInstance();
        DataRepoDevices.getInstance().unregisterDevicesEvent();
        DataRepoDevices.clearInstance();
        DataRepoCloudPurchases.clearInstance();
        DataRepoAlarm.clearInstance();
        DataRepoDeviceUpgrade.clearInstance();

        if (!isLocalDevices) {
            // Groups are saved before their instance is cleared so the next login can reload them.
            DataRepoGroup.getInstance().save(ctx);
            DataRepoGroup.clearInstance();
        }

        RepoManager.releaseAlarmPictureRepo();
        if (!isLocalDevices) {
            PwSdk.PwModuleUser.unregisterPushToken();
        }
        SurfaceViewManager.getInstance().clearInstance();
        BizSpConfig.delNeedRelogin(ctx);
        AppLog.info("BizFlowUser.logout PwSdk.PwModuleSystem.setUnInitedStatus");
        // Marked uninitialised before the SDK logout, and the bind module's cached first modify
        // time is reset right after.
        PwSdk.PwModuleSystem.setUnInitedStatus();
        BizSpPwSdk.PwModuleBind.clearLocalTime();
        AppLoginRecorder.release();
        InviteCheckerImpl.release();
        AppLoginWriter.release();
        UserInviteWriter.release();
        UserPlayDelayWriter.release();
        UserLoginWriter.release();
        UserPlayTimeWriter.release();
        PwSdk.PwModuleUser.logout();
        if (!isLocalDevices) {
            AppClient.clearInstance();
        }
        // The database thread pool and session are released last, after every repository that
        // might use them has been cleared.
        SqliteDbThreadPool.clearThreadPool();
        AppLog.info("logout is successfull");
        SessionCleaner.release();
    }
}
