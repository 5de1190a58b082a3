/*
 * Builds the display name for a device. When the device has no name set, the MAC is used instead.
 * For devices with a second lens, when the caller asks for it, the localized label of the chosen
 * lens is appended in parentheses.
 */
package com.pw.sdk.android.ext.biz;

import android.content.Context;
import android.text.TextUtils;

import base.common.log.AppLog;
import lib.common.ui.res.ResourceUtil;

import com.pw.sdk.android.ext.R;
import com.pw.sdk.core.model.PwDevice;

import java.util.Locale;

public class BizDevice {
    private static final String TAG = "BizDevice";

    /**
     * Not instantiable; only the static helper is used.
     */
    private BizDevice() {

    }

    /**
     * 获取设备名称
     *
     * @param context   context
     * @param device    设备对象
     * @param checkLens 镜头 (0 主镜头, 1 第二镜头)
     * @param showLens  显示镜头类型
     * @return 字符串描述
     */
    public static String getDeviceName(Context context, PwDevice device, int checkLens,
                                       boolean showLens) {
        if (device == null) {
            AppLog.info("BizDevice:getDeviceName() device is null.");
            return "";
        }
        String strMain = device.getDeviceName();
        // An empty or null name falls back to the MAC, which is logged with the device id so the
        // missing name can be traced.
        if (TextUtils.isEmpty(strMain)) {
            String mac = device.getMac();
            AppLog.infoFormat("%s:getDeviceName() id=%d,name=%s,mac=%s", TAG, device.getDeviceId(), strMain,
                    mac);
            strMain = mac;
        }

        if (!showLens) {
            return strMain;
        }
        if (!device.hasSecondLens()) {
            return strMain;
        }

        // The lens label is a string resource, so without a context the plain name is returned
        // instead of failing.
        if (context == null) {
            return strMain;
        }
        String strLens;
        // For example, a device named "Door" with checkLens 1 yields "Door(" + wide-camera label +
        // ")". Any value other than 0 or 1 returns just "Door".
        switch (checkLens) {
            case 0:
                strLens = ResourceUtil.getString(context, R.string.str_pan_camera);
                return String.format(Locale.getDefault(), "%s(%s)", strMain, strLens);
            case 1:
                strLens = ResourceUtil.getString(context, R.string.str_wide_camera);
                return String.format(Locale.getDefault(), "%s(%s)", strMain, strLens);
            default:
                return strMain;
        }
    }
}
