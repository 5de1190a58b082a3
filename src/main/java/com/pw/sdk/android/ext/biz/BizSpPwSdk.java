/*
 * Device helpers that cache SDK answers in shared preferences. DeviceSetting stores each device's
 * infrared-night support result code, so the device is only queried again until it has answered
 * SUCCESS, or also NOT_SUPPORT for the synchronous getter. PwModuleBind checks a scanned MAC
 * against the user's devices. It only does so when the user-rights modify time differs from the
 * first one seen in this process, which is held in a static field that logout resets through
 * clearLocalTime.
 */
package com.pw.sdk.android.ext.biz;

import android.content.Context;
import android.text.TextUtils;

import base.common.log.AppLog;

import com.pw.sdk.android.PwSdk;
import com.pw.sdk.android.ext.model.datarepo.device.DataRepoLocalDevice;
import com.pw.sdk.android.ext.model.datarepo.user.DataRepoClientInfo;
import com.pw.sdk.android.ext.saveloader.sp.BizSpConfig;
import com.pw.sdk.android.thread.ThreadExeUtil;
import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwSdkUserRightAbs;
import com.pw.sdk.core.param.response.ResponseInt;
import com.pw.sdk.core.param.response.ResponseObject;

import java.util.List;

public class BizSpPwSdk {
    public static class DeviceSetting {
        /**
         * 刷新红外夜视支持状态
         */
        public static void freshSupportInfraredNight(final int devId, final Context ctx) {
            // Runs on the global executor, so callers don't block. A cached SUCCESS ends it early.
            // Otherwise the device is queried, queried once more on FAILED, and whatever response
            // arrives is stored, including a failure.
            ThreadExeUtil.execGlobal("freshSupportInfraredNight", new Runnable() {
                @Override
                public void run() {
                    int ver = BizSpConfig.getSupportInfraredNightVersion(ctx, devId);
                    if (ver == PwSdk.ResultCode.SUCCESS.getCode()) {
                        return;
                    }
                    ResponseInt resp = PwSdk.PwModuleDevice.getInfaredNightLight(devId);
                    if (resp.getResCode() == PwSdk.ResultCode.FAILED.getCode()) {
                        resp = PwSdk.PwModuleDevice.getInfaredNightLight(devId);
                    }
                    BizSpConfig.setSupportInfraredNightVersion(ctx, devId, resp);
                }
            });
        }

        /**
         * 获取红外夜视支持状态
         */
        public static int getSupportInfraredNight(final int devId, final Context ctx) {
            // Runs on the calling thread. A cached SUCCESS or NOT_SUPPORT is returned without a
            // device call; any other cached code triggers a blocking query whose code is cached
            // and returned.
            int ver = BizSpConfig.getSupportInfraredNightVersion(ctx, devId);
            if (ver != PwSdk.ResultCode.SUCCESS.getCode()&&ver!=PwSdk.ResultCode.NOT_SUPPORT.getCode()) {
                ResponseInt resp;
                resp = PwSdk.PwModuleDevice.getInfaredNightLight(devId);
                BizSpConfig.setSupportInfraredNightVersion(ctx, devId, resp);
                return resp.getResCode();
            }
            return ver;
        }
    }//END DeviceSetting

    public static class PwModuleBind {
        /**
         * The last-modify time first read from preferences in this process; 0 means not loaded
         * yet.
         */
        private static int firstTime = 0;

        /**
         * 扫码结果
         * 当前是否有对接用户关联的设备
         * 扫码传递mac 地址过来
         */
        public static int checkMacBindState(Context ctx, String mac) {
            AppLog.infoFormat("checkMacBindState===begin =====param==%s", mac);
            // Requires client info to be present; the user id keys both the preference and the
            // device cache.
            int userId = DataRepoClientInfo.getInstance().liveDataClientInfo.getValue().getUserId();
            int lastModifyTime = BizSpConfig.getAbsLastModifyTime(ctx, userId);
            // Loaded once, so later calls keep comparing against this value even after a newer
            // time is stored below.
            if (firstTime == 0) {
                firstTime = BizSpConfig.getAbsLastModifyTime(ctx, userId);
            }
            ResponseObject object = PwSdk.PwModuleBind.netGetUserRightAbs();
            // 0 means no matching owned device, and is also returned whenever the rights query
            // fails or the user has no IPC device.
            if (!object.isSuc()) {
                AppLog.info("checkMacBindState===object.isSuc() is fail");
                return 0;
            }
            PwSdkUserRightAbs abs = (PwSdkUserRightAbs) object.getResponseObject0();
            if (!abs.hasIpcDevice()) {
                AppLog.info("checkMacBindState===abs.hasIpcDevice() is fail");
                return 0;
            }
            AppLog.infoFormat("checkMacBindState===Sp-lastModifyTime ===%d", lastModifyTime);
            AppLog.infoFormat("checkMacBindState===abs-lastModifyTime ===%d", abs.getLastModifyTime());
            //用户中心有更新
            if (firstTime != abs.getLastModifyTime()) {
                BizSpConfig.setAbsLastModifyTime(ctx, userId, abs.getLastModifyTime());
                List<PwDevice> devices = PwSdk.PwModuleDevice.getDeviceList();
                if (devices == null || devices.isEmpty()) {
                    AppLog.info("checkMacBindState===getDeviceId ===devices is null");
                    return 0;
                }
                //更新设备信息缓存
                DataRepoLocalDevice.getInstance().replaceDevicesCache(ctx, userId, devices);
                DataRepoLocalDevice.getInstance().cacheQueryDeviceListTime(ctx, userId);
                // Returns the first device with an equal MAC that isn't shared. For example, if
                // MAC "AA" belongs to a shared device 5 and an owned device 8, the result is 8.
                for (PwDevice d : devices) {
                    if (!TextUtils.equals(mac, d.getMac())) {
                        continue;
                    }
                    if (d.isShared()) {
                        continue;
                    }
                    AppLog.infoFormat("checkMacBindState===getDeviceId ===%d", d.getDeviceId());
                    return d.getDeviceId();
                }
            }
            AppLog.info("checkMacBindState===final return ===0");
            return 0;
        }

        public static void clearLocalTime() {
            firstTime = 0;
        }
    }
}
