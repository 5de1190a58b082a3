/*
 * Records usage statistics (app logins, crashes, invites, playback delay, no-image events and play
 * time) into the local database through GreenDaoUtil's DAO session, using a writer singleton for
 * each kind of record. Every write passes the app version code and the current user id from
 * AppClient. The device-related methods also look up the PwDevice by id and pass its MAC and
 * device parameter. All methods except insertCrash hand their work to
 * ThreadExeUtil.execSqLiteThread and return at once, while insertCrash writes on the calling
 * thread. Each write catches any Exception and only logs it, so a failed insert never reaches the
 * caller.
 */
package com.pw.sdk.android.ext.saveloader;

import android.content.Context;

import base.common.log.AppLog;
import app.invite.impl.AppLoginRecorder;
import app.invite.impl.AppLoginWriter;
import app.invite.impl.UserInviteWriter;
import app.invite.impl.UserPlayDelayWriter;
import app.invite.impl.UserPlayNoImageWriter;
import app.invite.impl.UserPlayTimeWriter;

import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.utils.AppUtils;
import com.pw.sdk.android.ext.utils.GreenDaoUtil;
import com.pw.sdk.android.init.AppClient;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;

public class PwSqlDataManager {

    public static void insertAppLogin(final Context context) {
        // The Runnable runs later on the SQLite thread, so the context is captured as final. The
        // version code, user id and DAO session are read when the task runs, not when this method
        // is called.
        ThreadExeUtil.execSqLiteThread("insertAppLogin", new Runnable() {
            @Override
            public void run() {
                try {
                    //appLogin
                    AppLoginWriter
                        .getInstance()
                        .insertAppLogin(
                            GreenDaoUtil.getDaoSession(),
                            AppUtils.getAppVersionCode(context),
                            AppClient.getInstance(context).getUserId()
                        );

                } catch (Exception e) {
                    AppLog.error("insertAppLogin has error", e);
                }
            }
        });
    }

    //直接插入不采用线程事务的app 奔溃信息
    public static void insertCrash(Context context) {
        try {
            AppLog.info("begin insertCrash");
            // Writes through AppLoginRecorder rather than AppLoginWriter, and because no thread
            // hop happens, the record is written before this method returns.
            AppLoginRecorder
                .getInstance()
                .insertAppLogin(
                    GreenDaoUtil.getDaoSession(),
                    AppUtils.getAppVersionCode(context),
                    AppClient.getInstance(context).getUserId()
                );

        } catch (Exception e) {
            AppLog.error("insertCrash has error", e);
        }
    }

    /**
     * 邀請用戶
     * @param context      context
     * @param operatorType OPERATOR_TYPE 操作類型
     */
    public static void insertInviteUser(final Context context, final int operatorType) {
        // operatorType is passed unchanged to UserInviteWriter; no range check happens here.
        ThreadExeUtil.execSqLiteThread("insertUserPlayTime", new Runnable() {
            @Override
            public void run() {
                try {
                    UserInviteWriter
                        .getInstance()
                        .insertUserInvite(
                            GreenDaoUtil.getDaoSession(),
                            AppUtils.getAppVersionCode(context),
                            AppClient.getInstance(context).getUserId(),
                            operatorType
                        );

                } catch (Exception e) {
                    AppLog.error("insertAppLogin has error", e);
                }
            }
        });
    }

    /**
     * 延迟统计
     * @param context      context
     * @param deviceId deviceId
     */
    public static void insertUserPlayDelay(final Context context, final int deviceId) {
        ThreadExeUtil.execSqLiteThread("insertUserPlayTime", new Runnable() {
            @Override
            public void run() {
                try {
                    // The device is looked up when the task runs, not when it is queued. If
                    // ObjectUtil finds no device for deviceId at that moment, MAC and device
                    // parameter are stored as empty strings while deviceId is still written.
                    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                    String mac = ObjectUtil.isNotNull(pwDevice) ? pwDevice.getMac() : "";
                    String deviceParam = ObjectUtil.isNotNull(pwDevice) ? pwDevice.getDeviceParam() : "";
                    UserPlayDelayWriter
                        .getInstance()
                        .insertUserPlayDelay(
                            GreenDaoUtil.getDaoSession(),
                            AppUtils.getAppVersionCode(context),
                            AppClient.getInstance(context).getUserId(),
                            deviceId,
                            mac,
                            deviceParam
                        );

                } catch (Exception e) {
                    AppLog.error("insertAppLogin has error", e);
                }
            }
        });
    }

    /**
     * 无图片统计
     * @param context      context
     * @param deviceId deviceId
     */
    public static void insertUserPlayNoImage(final Context context, final int deviceId) {
        ThreadExeUtil.execSqLiteThread("insertUserPlayTime", new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same lookup and empty-string fallback as insertUserPlayDelay, but
                    // writes through UserPlayNoImageWriter.
                    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                    String mac = ObjectUtil.isNotNull(pwDevice) ? pwDevice.getMac() : "";
                    String deviceParam = ObjectUtil.isNotNull(pwDevice) ? pwDevice.getDeviceParam() : "";
                    UserPlayNoImageWriter
                        .getInstance()
                        .insertUserPlayNoImage(
                            GreenDaoUtil.getDaoSession(),
                            AppUtils.getAppVersionCode(context),
                            AppClient.getInstance(context).getUserId(),
                            deviceId,
                            mac,
                            deviceParam
                        );

                } catch (Exception e) {
                    AppLog.error("insertAppLogin has error", e);
                }
            }
        });
    }

    /**
     * 直播时间统计
     * @param context      context
     * @param deviceId deviceId
     */
    public static void insertUserPlayTime(final Context context, final int deviceId) {
        ThreadExeUtil.execSqLiteThread("insertUserPlayTime", new Runnable() {
            @Override
            public void run() {
                try {
                    // Uses the same device lookup and empty-string fallback, writing the record
                    // through UserPlayTimeWriter.
                    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                    String mac = ObjectUtil.isNotNull(pwDevice) ? pwDevice.getMac() : "";
                    String deviceParam = ObjectUtil.isNotNull(pwDevice) ? pwDevice.getDeviceParam() : "";
                    UserPlayTimeWriter
                        .getInstance()
                        .insertUserPlayTime(
                            GreenDaoUtil.getDaoSession(),
                            AppUtils.getAppVersionCode(context),
                            AppClient.getInstance(context).getUserId(),
                            deviceId,
                            mac,
                            deviceParam
                        );

                } catch (Exception e) {
                    AppLog.error("insertAppLogin has error", e);
                }
            }
        });
    }
}
