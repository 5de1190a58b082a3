/*
 * Runs the steps that follow a successful device bind. A background task waits, then syncs the
 * timezone, the default stream encryption, the cloud order, the talk and mic volumes and the
 * default motion alarm level, retrying each one. Separately, a progress dialog is shown while the
 * 4G manager is switched, and then a rename dialog is opened whose cancel or confirm reports the
 * device id and refreshes its online state. The listener stored by bindSuccessGuide is shared
 * static state, and goToSettingsAfterGuide reads it later.
 */
package com.pw.sdk.android.ext.biz;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import base.common.log.AppLog;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.biz.ObjectUtil;
import com.pw.sdk.android.device.DeviceManager;
import com.pw.sdk.android.ext.commonui.ActivityLensMatchingGuide;
import com.pw.sdk.android.ext.commonui.itf.IBindGuideFinish;
import com.pw.sdk.android.ext.config.GlobalBuildConfig;
import com.pw.sdk.android.ext.itf.OnStringResult;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDeviceFeatures;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoDevices;
import com.pw.sdk.android.ext.uicompenent.DialogProgressModal;
import com.pw.sdk.android.ext.uicompenent.DialogRename;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.constant.setting.ConstantSupportTimezone;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwModAlarmState;
import com.pw.sdk.core.model.PwModDevVolInfo;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 绑定相关操作
 */
public class BizFlowBind {
    private static String TAG = "BizFlowBind";
    /**
     * Set by bindSuccessGuide and read by goToSettingsAfterGuide, so the guide call must come
     * first or the later call meets a null listener.
     */
    private static IBindGuideFinish bindGuideFinish;

    public interface OnResult {
        /**
         * Receives the bound device id once the user closes the rename dialog, whether by
         * cancelling or by confirming a name.
         */
        void onBindResult(int deviceId);
    }

    /**
     * 设备添加成功后指引流程（检测设备有无双镜头，并跳转引导界面）
     */
    public static void bindSuccessGuide(Activity activity, int device, IBindGuideFinish listener) {
        // The listener is stored before any check, so it is replaced even when the activity or
        // device turns out to be missing.
        bindGuideFinish = listener;
        AppLog.info("bindSuccessGuide() called with: activity = [" + activity + "], device = [" + device + "]");
        if (activity == null) {
            return;
        }
        PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(device);
        if (pwDevice == null) {
            AppLog.info("bindSuccessGuide() device = [" + device + "] device is null.");
            return;
        }
        // Only dual-lens devices open the lens matching guide; for a single-lens device nothing is
        // launched here.
        if (pwDevice.hasSecondLens()) {
            ActivityLensMatchingGuide.start(activity, pwDevice.getDeviceId());
        }
    }

    /**
     * 设备添加完成后 的操作
     */
    public static void doAfterBind(FragmentActivity activity, int deviceId, OnResult onResult, boolean mayActive) {

        doAfterBind(activity, deviceId, onResult);
    }

    /**
     * 绑定成功引导finish后执行跳转
     */
    public static void goToSettingsAfterGuide(FragmentActivity activity, int deviceId) {
        bindGuideFinish.goToSettingsAfterGuide(activity, deviceId);
    }

    /**
     * Returns true when the level was written or the device is low-power, which is skipped.
     * Returns false when the device is unknown or its alarm state can't be read. Devices with PIR
     * alarm support get motion level 4 through the combined alarm call; all others get level 3
     * through the normal alarm call.
     */
    private static boolean setDefaultAlarmLevel(int deviceId) {
        PwModAlarmState pwModAlarmState;
        PwDevice currDevice = DataRepoDevices.getInstance().getDevice(deviceId);
        if (ObjectUtil.isNull(currDevice)) {
            AppLog.info(TAG + ": device  is null");
            return false;
        }
        boolean ret = true;
        if (currDevice.isLowPower()) {
            AppLog.info(TAG + ": lowPower device return true");
            return true;
        }
        if (currDevice.isSupportAlarmPir()) {
            pwModAlarmState = PwSdk.PwModuleDevice.getAlarmCombind(deviceId);
            AppLog.info(TAG + ": supportAlarmCplx device get");
        } else {
            pwModAlarmState = PwSdk.PwModuleDevice.getAlarmNormal(deviceId);
            AppLog.info(TAG + ": normal device get");
        }
        if (pwModAlarmState == null) {
            AppLog.info(TAG + ": pwModAlarmState is null");
            return false;
        }
        if (!currDevice.isLowPower()) {
            if (currDevice.isSupportAlarmPir()) {
                pwModAlarmState.getmMotion().setmAlarmLevel(4);
                ret = PwSdk.PwModuleDevice.setAlarmCombind(deviceId, pwModAlarmState);
                AppLog.info(TAG + ": setAlarmCombind result=" + ret);
            } else {
                pwModAlarmState.getmMotion().setmAlarmLevel(3);
                ret = PwSdk.PwModuleDevice.setAlarmNormal(deviceId, pwModAlarmState);
                AppLog.info(TAG + ": setAlarmNormal result=" + ret);
            }
        }
        return ret;
    }

    public static void doAfterBind(FragmentActivity activity, int deviceId, OnResult onResult) {
        // The device calls below block, so they run off the caller's thread. Each failure only
        // ends its own retries, and later steps still run.
        ThreadExeUtil.execGlobal("doAfterBind--->deviceInit", new Runnable() {
            @Override
            public void run() {
                try {
                    // Delay before the first setting call to the newly bound device.
                    Thread.sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // The default zone's display name in Locale.ROOT is looked up in the
                // supported-timezone table; a negative number means it isn't listed, and the sync
                // is skipped.
                String tz = java.util.TimeZone.getDefault().getDisplayName(Locale.ROOT);
                int tzNo = ConstantSupportTimezone.getTimezoneNumber(tz);
                if (tzNo < 0) {
                    AppLog.infoFormat("Timezone sync fail,unknown timezone=%s", tz);
                } else {
                    // Up to three attempts 50 ms apart, stopping at the first success. If all
                    // three fail, the step is given up without further reporting.
                    for (int i = 0; i < 3; ++i) {
                        if (!PwSdk.PwModuleDevice.setTimeZoneNo(deviceId, tzNo)) {
                            try {
                                Thread.sleep(50);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            break;
                        }
                    }
                }

                // The same three-attempt pattern applies to default stream encryption.
                for (int i = 0; i < 3; ++i) {
                    if (!PwSdk.PwModuleDevice.setStrmEncryptDefault(deviceId)) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }

                // The same three-attempt pattern applies to syncing the cloud order.
                for (int i = 0; i < 3; ++i) {
                    if (!PwSdk.PwModuleDevice.syncCloudOrder(deviceId)) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }

                //通话和麦克风音量设为40
                PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                // Only devices for which isVer() is true get volumes changed. Talk and mic are set
                // to 40, and the other values are written back as they were read.
                if (pwDevice != null && pwDevice.isVer()) {
                    ResponseObject r = PwSdk.PwModuleDevice.getVolumeAndStateLed(deviceId);
                    if (r.isSuc()) {
                        PwModDevVolInfo info = null;
                        try {
                            // If the response object isn't a PwModDevVolInfo, info stays null and
                            // the volume write is skipped.
                            info = (PwModDevVolInfo) r.getResponseObject0();
                        } catch (Exception e) {

                        }
                        if (info != null) {
                            info.setVolTalk(40);
                            info.setVolMic(40);
                            PwSdk.PwModuleDevice.setVolumeInfo(deviceId, info);
                        }
                    }
                }
                // Each attempt re-reads the device and alarm state, so a transient read failure
                // can succeed on a later try.
                for (int i = 0; i < 3; ++i) {
                    boolean isOk = setDefaultAlarmLevel(deviceId);
                    AppLog.infoFormat("%s:setDefaultAlarmLevel(%b),try=%d", TAG, isOk, i);
                    if (!isOk) {
                        try {
                            Thread.sleep(50);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
            }
        });

        // Shown on the calling thread and closed by the UI runnable below, after the 4G switch
        // finishes. Nothing here waits for the settings task first.
        DialogProgressModal.getInstance().show(activity);
         // This task runs on the global executor thread; the progress dialog is closed and the
         // rename dialog is shown on the UI thread.
         ThreadExeUtil.execGlobal("DialogRename", new Runnable() {
            @Override
            public void run() {
                AppLog.info("doAfterBind--->DialogRename.newInstance()");
                PwDevice currDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                // Only 4G-capable devices switch to their manage server IP before the rename
                // dialog appears.
                if (ObjectUtil.isNotNull(currDevice) && currDevice.isSupport4g()) {
                    boolean result = DataRepoDevices.getInstance().switch4GMgr(currDevice.getManageServerIp());
                    AppLog.infoFormat("4g 设备设备 切换 4g mgr 连接状态=====%b", result);
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DialogProgressModal.getInstance().close();
                        // Cancel and confirm run the same steps: report the id, force a refresh of
                        // the device, and record the bind time. All of this is skipped when
                        // onResult is null.
                        DialogRename.newInstance().setOnCancelEvent(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onResult != null) {
                                    onResult.onBindResult(deviceId);
                                    //主动刷新在线状态
                                    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                                    if (pwDevice != null) {
                                        DataRepoDevices.getInstance().refreshDevices(pwDevice.getDeviceId(), true);
                                    }
                                    DeviceManager.getDataSource().setDeviceBindTime(deviceId, System.currentTimeMillis());
                                }
                            }
                        }).setOnResult(new OnStringResult() {
                            @Override
                            public void onResult(String name) {
                                if (onResult != null) {
                                    onResult.onBindResult(deviceId);
                                    PwDevice pwDevice = DataRepoDevices.getInstance().getDevice(deviceId);
                                    if (pwDevice != null) {
                                        DataRepoDevices.getInstance().refreshDevices(pwDevice.getDeviceId(), true);
                                    }
                                    DeviceManager.getDataSource().setDeviceBindTime(deviceId, System.currentTimeMillis());
                                    AppLog.info("after bind: refresh device online state finished");
                                }
                            }

                        }).show(activity);
                    }
                });
            }
        });
        // Runs right after both tasks are queued, without waiting for either of them.
        DataRepoDeviceFeatures.freshDeviceFeatures(deviceId);
        // Infrared night support is refreshed only when the YouTube URL flag is off.
        if(!GlobalBuildConfig.support_youtube_url){
            BizSpPwSdk.DeviceSetting.freshSupportInfraredNight(deviceId, activity);
        }
    }
}
