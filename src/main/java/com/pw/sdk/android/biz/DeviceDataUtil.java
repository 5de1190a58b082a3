/*
 * Converts between the stored device record (PwDeviceDataV5) and the PwDevice model. It copies
 * identifiers, splits a shared device's name, and decodes the deviceParams string into capability
 * flags. Fixed character positions carry model traits, and the part after the first '-' carries
 * single-letter feature codes. parseParams first resets every flag to its default and then sets
 * only what the string indicates. It ends with rules that turn off union for some combinations.
 */
package com.pw.sdk.android.biz;

import android.text.TextUtils;
import lib.log.core.writer.LogWriter;


import com.pw.sdk.core.model.PwDevice;
import com.pw.sdk.core.model.PwDeviceDataV5;

public class DeviceDataUtil {
    private DeviceDataUtil() {

    }

    public static PwDevice convertFromDeviceData(PwDeviceDataV5 deviceData) {
        if (deviceData == null) {
            return null;
        }
        PwDevice device = new PwDevice();
        device.setDeviceId(deviceData.getDeviceId());
        device.setMac(deviceData.getDeviceSn());
        device.setDeviceParam(deviceData.getDeviceParams());
        // parseName runs after the fields above, and a name containing '@' also sets owner type 1.
        parseName(deviceData.getDeviceName(), device);
        device.setServerCode(deviceData.getLoginServerCode());
        parseParams(deviceData, device);
        return device;
    }

    /**
     * Example: "Hall@user2" gives device name "Hall", owner type 1 and share name "user2". The
     * split is at the first '@', and a trailing '@' gives an empty share name. A name without '@'
     * is copied unchanged.
     */
    public static void parseName(String srcName, PwDevice deviceInfo) {
        if (deviceInfo == null) {
            return;
        }

        if (srcName == null) {
            deviceInfo.setDeviceName(srcName);
            return;
        }

        if (!srcName.contains("@")) {
            deviceInfo.setDeviceName(srcName);
            return;
        }

        deviceInfo.setOwnerType(1);// 共享
        int in = srcName.indexOf("@");
        String offName = srcName.substring(0, in);

        deviceInfo.setDeviceName(offName);

        if (in < srcName.length()) {
            String sharerName = srcName.substring(in + 1);
            deviceInfo.setShareName(sharerName);
        }
    }


    public static void parseParams(PwDeviceDataV5 deviceData, PwDevice deviceInfo) {
        if (deviceData == null) {
            return;
        }
        parseParams(deviceData.getDeviceParams(), deviceInfo);
    }

    /**
     * deviceData must be non-null. The name written back is only the part before '@', so the share
     * suffix is not restored.
     */
    public static void restorePwDeviceDataV5(PwDevice deviceInfo, PwDeviceDataV5 deviceData) {
        if (deviceInfo == null) {
            return;
        }

        deviceData.setDeviceId(deviceInfo.getDeviceId());
        deviceData.setDeviceName(deviceInfo.getDeviceName());
        deviceData.setDeviceSn(deviceInfo.getMac());
        deviceData.setLoginServerCode(deviceInfo.getServerCode());
        deviceData.setDeviceParams(deviceInfo.getDeviceParam());
        deviceData.setManageServerIp(deviceInfo.getManageServerIp());
    }

    public static void parseParams(String deviceParams, PwDevice device) {
        if (TextUtils.isEmpty(deviceParams) || device == null) {
            return;
        }

        /* 以00000或01111开头的参数需去掉前缀 */
        String param = deviceParams;
        // The prefix test runs on the original string, before upper-casing, and removes exactly
        // five characters.
        if (deviceParams.startsWith("00000") || deviceParams.startsWith("01111")) {
            param = param.substring(5);
        }

        param = param.toUpperCase();
        // The family codes may appear anywhere in the upper-cased string. An unrecognised string
        // returns before the defaults below, leaving the device's flags untouched.
        if (param.contains("PW") || param.contains("CL") || param.contains("QQ") || param.contains("QA") || param.contains("SK") || param.contains("XM")) {

        } else {
            LogWriter.debug("DeviceDataUtil parseParams() not supported: " + param);
            return;
        }

        // Defaults are reset before any test, so a string too short to decode still leaves the
        // device with these values.
        device.setDefKbps(512);
        device.setSupportFishEye(false);
        device.setLowPower(false);
        device.setSupportAlarmPir(false);
        device.setSupportAlarmPirSense(false);
        device.setSupportLampW(false);
        device.setSupportLampGW(false);
        device.setSupportLampAdjust(false);
        device.setSupportLampD(false);
        device.setSupportMoveTrack(false);
        device.setPan(false);
        device.setTilt(false);
        device.setSupportPhysicZoom(false);
        device.setSupportRotate(false);
        device.setUpHoisting(false);
        device.setSupportUnion(false);
        device.setSupport4g(false);
        device.setLensNum(1);
        device.setSupportNightVision(false);
        device.setSupportSpotLight(false);

        if (param.length() < 9) {
            LogWriter.debug("DeviceDataUtil parseParams(), params Not Vaild: " + param);
            return;
        }

        // Positions are counted after the prefix is removed. The length check above guarantees
        // that indexes 2 through 8 exist.
        char c2 = param.charAt(2);
        char c3 = param.charAt(3);

        // 部分产品
        if (('5' == c2 && (c3 == '3' || c3 == '4'))) {
            device.setLowPower(true);
        }

        if ('8' == c2) {
            device.setLensNum(2);
        }

        char c6 = param.charAt(6);
        char c7 = param.charAt(7);

        if (c6 == '1' && (c7 == '8' || c7 == '9' || c7 == 'A')) {
            device.setSupportFishEye(true);
        }

        if (c6 == '9') {
            device.setSupportPhysicZoom(true);
        }

        char c8 = param.charAt(8);
        // Both this test and the letter 'I' below turn on 4G.
        if (c8 == 'K' || c8 == 'L' || c8 == 'M' || c8 == 'N') {
            device.setSupport4g(true);
        }

        // qqxx-lq23b002_ctv-znqp
        int beginIdx = param.indexOf('-') + 1;
        // indexOf returns -1 when there is no '-', which makes beginIdx 0, so the letter codes are
        // skipped.
        if (beginIdx > 0) {// 包含协议号参数
            String protParams = param.substring(beginIdx);
            if (protParams.contains("_")) {
                protParams = protParams.substring(0, protParams.indexOf("_"));
            }

            if (protParams.contains("T")) {
                device.setSupportMoveTrack(true);
            }

            if (protParams.contains("X")) {

            }

            if (protParams.contains("D")) {
                device.setSupportLampD(true);
            }

            if (protParams.contains("P")) {
                device.setSupportRotate(true);
            }

            if (protParams.contains("I")) {
                device.setSupport4g(true);
            }

            if (protParams.contains("K")) {
                device.setUpHoisting(true);
            }

            if (protParams.contains("M")) {
                device.setSupportNightVision(true);
                device.setSupportSpotLight(true);
            }

            // Each nonzero digit overwrites the bitrate, so the last one wins: '1' gives 512 and
            // '9' gives 2560.
            for (int i = 0; i < protParams.length(); ++i) {
                char bitrate = protParams.charAt(i);
                if (bitrate > '0' && bitrate <= '9') {
                    device.setDefKbps((bitrate - '0' + 1) * 256);
                }
            }

            // Any '0' overrides the digit-derived bitrate with 384.
            if (protParams.contains("0")) {
                device.setDefKbps(384);
            }

            if (protParams.contains("J") || protParams.contains("W")) {
                device.setSupportLampW(true);
                device.setSupportLampAdjust(true);

                if (protParams.contains("G")) {
                    device.setSupportLampGW(true);
                }

                // 含A时不支持亮度调节
                if (protParams.contains("A")) {
                    device.setSupportLampAdjust(false);
                }
            }

            // 含RV时同时支持PIR灵敏度设置
            if (protParams.contains("R")) {
                device.setSupportAlarmPir(true);
                if (protParams.contains("RV")) {
                    device.setSupportAlarmPirSense(true);
                }
            }

            if (protParams.contains("Y")) {
                device.setPan(true);
                device.setTilt(true);
                device.setSupportUnion(true);

                // 'H' together with 'Y' keeps pan, turns tilt off and sets ver. Union stays on
                // unless the rules below clear it.
                if (protParams.contains("H")) {
                    device.setPan(true);
                    device.setTilt(false);
                    device.setVer(true);
                }
            }
        }

        // These rules run last, so they override a union enabled by 'Y'.
        if (!device.isSupportRotate() && device.isUpHoisting()) {
            device.setSupportUnion(false);
        }

        // 支持物理变焦的设备不支持联动
        if (device.isSupportPhysicZoom()) {
            device.setSupportUnion(false);
        }
    }


    /**
     * differentServer is true when the given manage server differs from the login server code,
     * ignoring case. A null default leaves it false.
     */
    public static PwDevice convertFromDeviceData(PwDeviceDataV5 deviceData, int ownerType, String defaultManageServerIp) {
        if (deviceData == null) {
            return null;
        }

        boolean differentServer = false;
        if (defaultManageServerIp != null) {
            differentServer = !defaultManageServerIp.equalsIgnoreCase(deviceData.getLoginServerCode());
        } else {
            LogWriter.info("convertFromDeviceData loginServerCode is null.");
        }

        PwDevice device = new PwDevice();
        device.setDeviceId(deviceData.getDeviceId());
        // parseName below can change this to 1 when the name contains '@'.
        device.setOwnerType(ownerType);
        device.setMac(deviceData.getDeviceSn());
        device.setDeviceParam(deviceData.getDeviceParams());
        parseName(deviceData.getDeviceName(), device);
        device.setDifServer(differentServer);
        device.setServerCode(deviceData.getLoginServerCode());
        device.setManageServerIp(deviceData.getManageServerIp());

        parseParams(deviceData, device);
        return device;
    }
}
