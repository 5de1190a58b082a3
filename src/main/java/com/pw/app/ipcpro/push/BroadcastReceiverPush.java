/*
 * Routes incoming push broadcasts to a screen, using the message text, type and redirect address
 * carried as intent extras. Alarm types resolve a device id from the message. Depending on whether
 * the app has a foreground activity, a background activity or none, the receiver either filters
 * the device and jumps to playback, brings the app to front first, or cold-starts the startup
 * activity. Non-alarm types always cold-start the startup activity with all three extras.
 * gotoPlayPage picks cloud playback, real-time play or TF playback on a worker thread, then
 * updates the play repositories and opens the play screen on the UI thread.
 */
package com.pw.app.ipcpro.push;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import base.common.log.AppLog;
import base.common.ui.navigation.ActivityNavigator;
import base.general.core.helper.TaskHelper;

import com.pw.app.ipcpro.component.account.ActivityStartUp;
import com.pw.app.ipcpro.component.base.AppProject;
import com.pw.app.ipcpro.component.device.play.ActivityPlay;
import com.pw.app.ipcpro.component.main.alarmlist.DialogDeviceSelect;
import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceSetting;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoPlay;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwModCloudInfo;
import com.pw.sdk.core.model.PwModTfState;
import com.pw.sdk.core.param.response.ResponseObject;

public class BroadcastReceiverPush extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        String msg = intent.getStringExtra("notiMessage");//通知消息
        // A missing type defaults to -1, which isAlarmType rejects, so such broadcasts take the
        // startup-activity path.
        int msgType = intent.getIntExtra("notiMessageType", -1); //通知消息，通知类型
        String redirectUrl = intent.getStringExtra("notiMessageRedirectUrl");//消息的跳转地址
        AppLog.info("[Push]Broadcast receive (" + msg + ", type=" + msgType + ").");

        if(isAlarmType(msgType)) {
            // Resolved once, before the branches, so every alarm path uses the same id; a result
            // of 0 makes gotoPlayPage do nothing.
            int deviceId =  DialogDeviceSelect.newInstance().getAlarmDeviceId(msg, context);
            if (AppProject.haveForegoundActivity()) {
                // The device filter runs only when the stored alarm-page flag is false.
                if(!BizSpConfig.getCurrentAlermPage(context)){
                    DialogDeviceSelect.newInstance().receiveAlarmFilterDevice(msg, context);
                }
                gotoPlayPage(deviceId, context);

            } else {
                // The app has an activity but none is in the foreground, so it is brought to front
                // before navigating.
                if(AppProject.haveActivity()) {
                    DialogDeviceSelect.newInstance().receiveAlarmFilterDevice(msg, context);
                    TaskHelper.bringAppToFront(context);
                    gotoPlayPage(deviceId, context);
                } else {
                    AppLog.info("=====ActivityStartUp=====：");
                    Intent serIntent = new Intent(context, ActivityStartUp.class);
                    // Needed because a receiver's context is not an activity; starting an activity
                    // from it without a new task fails.
                    serIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    serIntent.putExtra("notiMessage", msg);
                    DialogDeviceSelect.newInstance().receiveAlarmFilterDevice(msg, context);
                    context.startActivity(serIntent);
                }
            }
        } else {
            AppLog.info("=====ActivityStartUp=====：");
            // Unlike the alarm path, this intent also carries the type and redirect address so the
            // startup activity can decide where to go.
            Intent serIntent = new Intent(context, ActivityStartUp.class);
            serIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            serIntent.putExtra("notiMessageType", msgType);
            serIntent.putExtra("notiMessage", msg);
            serIntent.putExtra("notiMessageRedirectUrl", redirectUrl);
            DialogDeviceSelect.newInstance().receiveAlarmFilterDevice(msg, context);
            context.startActivity(serIntent);
        }
    }

    /**
     * Only types 0, 2, 3 and 11 count as alarms; every other value, including the -1 default, does
     * not.
     */
    private boolean isAlarmType(int msgType) { //0/2/3/11
        return msgType == 0 || msgType == 2 || msgType == 3 || msgType == 11;
    }
    public static void gotoPlayPage(final int deviceId, final Context context){
        AppLog.info("gotoPlayPage deviceId=" + deviceId);
        // An id of 0 means no device was resolved, so no thread is started and nothing happens.
        if (deviceId!=0) {
            ThreadExeUtil.execGlobal("gotoPlayPage", new Runnable() {
                @Override
                public void run() {
                    boolean isClough = false;
                    // Runs on the global worker thread because this SDK call returns a response
                    // synchronously.
                    ResponseObject responseObject = PwSdk.PwModuleDevice.getCloudOrder(deviceId);
                    if (responseObject.isSuc()) {
                        PwModCloudInfo pwModCloudInfo = (PwModCloudInfo) responseObject.getResponseObject0();

                        // Any non-zero remaining-day count, positive or negative, selects cloud
                        // playback; only exactly 0 (or a null info) falls through to the TF check.
                        if(pwModCloudInfo != null && (pwModCloudInfo.getmDayRemain() > 0 || pwModCloudInfo.getmDayRemain() < 0)) {
                            isClough = true;
                        }
                    }
                    // Requires the repository's context to be an Activity; any other context type
                    // throws ClassCastException here.
                    final Activity activity = (Activity) DataRepoDevices.getInstance().context;

                    if(isClough) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
                                DataRepoPlay.getInstance().setSelectDeviceId(deviceId);
                                // Playback starts 10 seconds before now, e.g. a current time of
                                // 1,000,000 ms gives a start of 990,000 ms.
                                DataRepoPlay.getInstance().changeCloudPlayback(System.currentTimeMillis() - 10 * 1000); //adjust earlier
                                DataRepoPlay.getInstance().notifyPlayStateChange();
                                ActivityNavigator.startActivity(activity, ActivityPlay.class);
                            }
                        });
                    }
                    else {
                        PwModTfState pwModTfState = PwSdk.PwModuleDevice.getTfState(deviceId);
                        boolean isTfPlay = true;
                        // A null state or status 1 selects TF playback below; any other non-null
                        // state selects real-time play.
                        if (!ObjectUtil.isNotNull(pwModTfState) || pwModTfState.getmStatus() == 1) {
                            isTfPlay = false;
                        }
                        if(isTfPlay) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
                                    DataRepoPlay.getInstance().setSelectDeviceId(deviceId);
                                    DataRepoPlay.getInstance().changeRealPlay();
                                    DataRepoPlay.getInstance().notifyPlayStateChange();
                                    ActivityNavigator.startActivity(activity, ActivityPlay.class);
                                }
                            });
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    DataRepoDeviceSetting.getInstance().setDeviceId(deviceId);
                                    DataRepoPlay.getInstance().setSelectDeviceId(deviceId);
                                    DataRepoPlay.getInstance().changeTfPlayback(System.currentTimeMillis() - 10 * 1000); //adjust earlier
                                    DataRepoPlay.getInstance().notifyPlayStateChange();
                                    ActivityNavigator.startActivity(activity, ActivityPlay.class);
                                }
                            });
                        }
                    }
                }
            });
        }
    }
}
