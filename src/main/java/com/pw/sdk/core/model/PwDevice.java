package com.pw.sdk.core.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

/**
 * device information
 */
public class PwDevice implements Serializable {

    /**
     * Device name or: device Alias
     */
    private String deviceName;
    /**
     * Group name
     */
    private String groupName;
    /**
     * Group ID
     */
    private int groupId;
    /**
     * Name of share
     */
    private String shareName;
    /**
     * Device type or: Device Series
     */
    private String deviceType;
    /**
     * mac address
     */
    private String mac;
    /**
     * Compared with Objects.equals() in equals(), so it may be null on either device being compared.
     */
    private String serverCode;
    private int deviceId;
    private int parentId;
    /**
     *           0 - Owner
     *           1 - Family
     *           2 - Group buying
     */
    private int ownerType = 0;
    /**
     * Maximum kbps supported
     */
    private int defKbps;
    /**
     * Device parameters
     */
    private String deviceParam;
    /**
     * The device is online
     */
    private boolean isOnline = false;
    /**
     * Does the device not belong to the current local server
     */
    private boolean isDifServer = false;

    /**
     * Device Storage Capability
     *      0: CMS storage device
     *      1: Non-cms storage equipment
     */
    private int isCloudOk;

    /**
     * Whether the device has a TF card
     */
    private boolean isTfOk = false;
    /**
     * Whether the device supports panning
     */
    private boolean isPan = false;
    /**
     * Does the device support pitching
     */
    private boolean isTilt = false;
    /**
     * Does the device support lamp
     */
    private boolean isSupportUnion = false;
    /**
     * Whether the device supports white light
     */
    private boolean isSupportLampW = false;
    /**
     * Whether the device supports GW lights
     */
    private boolean isSupportLampGW = false;
    /**
     * Does the device support the adjustment of fill light brightness
     */
    private boolean isSupportLampAdjust = false;
    /**
     * Whether the device support light D mode (white or green)
     */
    private boolean isSupportLampD = false;
    /**
     * Whether the device supports infrared alarm
     */
    private boolean isSupportAlarmPir = false;
    /**
     * Does the device support infrared alarm sensitivity
     */
    private boolean isSupportAlarmPirSense = false;
    /**
     * Whether the device supports human form detection
     */
    private boolean isSupportAlarmHuman = false;
    /**
     * Whether the device supports motion trajectory
     */
    private boolean isSupportMoveTrack = false;
    /**
     * Does the device support composite warnings
     */
    private boolean isSupportAlarmCplx = false;
    /**
     * Does the device support fisheye
     */
    private boolean isSupportFishEye = false;
    /**
     * Does the device support rotation
     */
    private boolean isSupportRotate = false;
    /**
     * Whether the device supports physical zoom
     */
    private boolean isSupportPhysicZoom = false;
    /**
     * Whether the device supports 4G
     */
    private boolean isSupport4g = false;
    /**
     * Is the current following version a more recent version
     */
    private boolean isVer = false;
    /**
     * Is the power saver switch turned on
     */
    private boolean isLowPower = false;
    /**
     * Whether to rise and fall
     */
    private boolean upHoisting = false;
    /**
     * Whether the device can switch definitions
     */
    private boolean isChangeDefinition = false;
    /**
     * Number of lenses
     */
    private int lensNum = 1;
    /**
     * Stored as an int; nothing here turns it into a dotted address.
     */
    private int manageServerIp;

    /**
     * Does the device support night vision switching
     */
    private boolean isSupportNightVision = false;
    /**
     * spotlight
     */
    private boolean isSupportSpotLight = false;

    /**
     * Leaves every string null, which equals() allows for all of them.
     */
    public PwDevice() {
    }

    public int getManageServerIp() {
        return manageServerIp;
    }

    public void setManageServerIp(int manageServerIp) {
        this.manageServerIp = manageServerIp;
    }

    /**
     * Support the change definition or not
     *
     * @return 返回true时表示设备支持清晰度设置；默认为不支持。
     */
    public boolean isChangeDefinition() {
        return isChangeDefinition;
    }

    public void setIsChangeDefinition(boolean changeDefinition) {
        isChangeDefinition = changeDefinition;
    }

    public boolean isUpHoisting() {
        return upHoisting;
    }

    public void setUpHoisting(boolean upHoisting) {
        this.upHoisting = upHoisting;
    }

    public boolean isLowPower() {
        return isLowPower;
    }

    public void setLowPower(boolean lowPower) {
        isLowPower = lowPower;
    }

    public int getIsCloudOk() {
        return isCloudOk;
    }

    public void setIsCloudOk(int cloudOk) {
        isCloudOk = cloudOk;
    }

    public int getDefKbps() {
        return defKbps;
    }

    public void setDefKbps(int defKbps) {
        this.defKbps = defKbps;
    }

    public boolean isDifServer() {
        return isDifServer;
    }

    public void setDifServer(boolean difServer) {
        isDifServer = difServer;
    }

    public boolean isSupport4g() {
        return isSupport4g;
    }

    public void setSupport4g(boolean support4g) {
        isSupport4g = support4g;
    }

    public boolean isTfOk() {
        return isTfOk;
    }

    public void setTfOk(boolean tfOk) {
        isTfOk = tfOk;
    }

    public boolean isSupportFishEye() {
        return isSupportFishEye;
    }

    public void setSupportFishEye(boolean supportFishEye) {
        isSupportFishEye = supportFishEye;
    }

    public boolean isSupportRotate() {
        return isSupportRotate;
    }

    public void setSupportRotate(boolean supportRotate) {
        isSupportRotate = supportRotate;
    }

    public boolean isTilt() {
        return isTilt;
    }

    public void setTilt(boolean tilt) {
        isTilt = tilt;
    }

    public boolean isSupportUnion() {
        return isSupportUnion;
    }

    public void setSupportUnion(boolean supportUnion) {
        isSupportUnion = supportUnion;
    }

    public boolean isVer() {
        return isVer;
    }

    public void setVer(boolean ver) {
        isVer = ver;
    }

    public boolean isSupportMoveTrack() {
        return isSupportMoveTrack;
    }

    public void setSupportMoveTrack(boolean supportMoveTrack) {
        isSupportMoveTrack = supportMoveTrack;
    }

    public boolean isSupportLampW() {
        return isSupportLampW;
    }

    public void setSupportLampW(boolean supportLampW) {
        isSupportLampW = supportLampW;
    }

    public boolean isSupportLampGW() {
        return isSupportLampGW;
    }

    public void setSupportLampGW(boolean supportLampGW) {
        isSupportLampGW = supportLampGW;
    }

    public boolean isSupportAlarmPir() {
        return isSupportAlarmPir;
    }

    public void setSupportAlarmPir(boolean supportAlarmPir) {
        isSupportAlarmPir = supportAlarmPir;
    }

    public boolean isSupportAlarmPirSense() {
        return isSupportAlarmPirSense;
    }

    public void setSupportAlarmPirSense(boolean supportAlarmPirSense) {
        isSupportAlarmPirSense = supportAlarmPirSense;
    }

    public boolean isSupportAlarmHuman() {
        return isSupportAlarmHuman;
    }

    public void setSupportAlarmHuman(boolean supportAlarmHuman) {
        isSupportAlarmHuman = supportAlarmHuman;
    }

    public boolean isSupportAlarmCplx() {
        return isSupportAlarmCplx;
    }

    public void setSupportAlarmCplx(boolean supportAlarmCplx) {
        isSupportAlarmCplx = supportAlarmCplx;
    }

    public boolean isSupportLampAdjust() {
        return isSupportLampAdjust;
    }

    public void setSupportLampAdjust(boolean supportLampAdjust) {
        isSupportLampAdjust = supportLampAdjust;
    }

    public boolean isSupportLampD() {
        return isSupportLampD;
    }

    public void setSupportLampD(boolean supportLampD) {
        isSupportLampD = supportLampD;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getServerCode() {
        return serverCode;
    }

    public void setServerCode(String serverCode) {
        this.serverCode = serverCode;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public int getOwnerType() {
        return ownerType;
    }

    public void setOwnerType(int ownerType) {
        this.ownerType = ownerType;
    }

    public String getDeviceParam() {
        return deviceParam;
    }

    public void setDeviceParam(String deviceParam) {
        this.deviceParam = deviceParam;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isSupportPhysicZoom() {
        return isSupportPhysicZoom;
    }

    public void setSupportPhysicZoom(boolean supportPhysicZoom) {
        isSupportPhysicZoom = supportPhysicZoom;
    }

    /**
     * Determine whether another device is equal to the current device
     * @param o
     * @return
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PwDevice that = (PwDevice) o;
        // All string fields are compared null-tolerantly. The field list must stay
        // in step with hashCode().
        return deviceId == that.deviceId &&
                ownerType == that.ownerType &&
                Objects.equals(deviceName, that.deviceName) &&
                Objects.equals(shareName, that.shareName) &&
                Objects.equals(mac, that.mac) &&
                Objects.equals(serverCode, that.serverCode) &&
                Objects.equals(deviceParam, that.deviceParam);
    }

    @Override
    public int hashCode() {
        // Uses the same seven fields as equals(), so equal devices always hash alike.
        return Objects.hash(deviceName, shareName, mac, serverCode, deviceId, ownerType, deviceParam);
    }

    public boolean isPan() {
        return isPan;
    }

    public void setPan(boolean pan) {
        isPan = pan;
    }

    /**
     * Only ownerType 1 counts as shared; 2 is neither shared nor owner.
     */
    public boolean isShared() {
        return ownerType == 1;
    }

    public boolean isOwner() {
        return ownerType == 0;
    }

    public int getLensNum() {
        return lensNum;
    }

    public void setLensNum(int lensNum) {
        this.lensNum = lensNum;
    }

    /**
     * A lensNum of 0 or 1 both mean a single lens.
     */
    public boolean hasSecondLens() {
        return lensNum > 1;
    }

    /**
     * Whether the device supports night vision switching
     */
    public boolean isSupportNightVision() {
        return isSupportNightVision;
    }

    public void setSupportNightVision(boolean supportNightVision) {
        isSupportNightVision = supportNightVision;
    }

    /**
     * Whether the device supports spotlight switch
     * @return
     */
    public boolean isSupportSpotLight() {
        return isSupportSpotLight;
    }

    public void setSupportSpotLight(boolean supportSpotLight) {
        isSupportSpotLight = supportSpotLight;
    }

    /**
     * Supports high-definition devices
     * Extract high-definition identification from the deviceParam parameter
     */
    public boolean isSupportFHD() {
        // Reads the character at index 9 of deviceParam as a digit. A value of 2 or more means
        // FHD; a short, empty or null param, or a non-digit there, gives false. Example:
        // "1234567892xxxx" has a '2' at index 9, so the result is true.
        boolean isSupport = false;
        if (!TextUtils.isEmpty(deviceParam) && deviceParam.length() >= 14) {
            Integer evenFlag = null;
            try {
                // Integer.valueOf throws on a non-digit such as a letter; the catch keeps evenFlag
                // null.
                evenFlag = Integer.valueOf(deviceParam.substring(9, 10));
            } catch (Exception ignored) {
            }
            if (evenFlag == null) {
                return false;
            }
            if (evenFlag >= 2) {
                return true;
            }
        }
        return isSupport;
    }

    /**
     * Supported definition level
     * Extract high-definition identification from the deviceParam parameter
     */
    public int getSupportHDLevel() {
        // Defaults to 1 when deviceParam is null, shorter than 14 characters or holds a non-digit
        // at index 9. Otherwise returns that digit as-is, so 0 is possible.
        int level = 1;
        if (!TextUtils.isEmpty(deviceParam) && deviceParam.length() >= 14) {
            Integer evenFlag = null;
            try {
                evenFlag = Integer.valueOf(deviceParam.substring(9, 10));
            } catch (Exception ignored) {
            }
            if (evenFlag == null) {
                return level;
            }
            // Takes the digit without clamping; a '7' gives level 7.
            level = evenFlag;
        }
        return level;
    }

    @Override
    public String toString() {
        // Lists every field except the capability flags in PwDeviceFuncFeatures, and prints nulls
        // as "null".
        return "PwDevice{" +
                "deviceName='" + deviceName + '\'' +
                ", groupName='" + groupName + '\'' +
                ", groupId=" + groupId +
                ", shareName='" + shareName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", mac='" + mac + '\'' +
                ", serverCode='" + serverCode + '\'' +
                ", deviceId=" + deviceId +
                ", parentId=" + parentId +
                ", ownerType=" + ownerType +
                ", defKbps=" + defKbps +
                ", deviceParam='" + deviceParam + '\'' +
                ", isOnline=" + isOnline +
                ", isDifServer=" + isDifServer +
                ", isCloudOk=" + isCloudOk +
                ", isTfOk=" + isTfOk +
                ", isPan=" + isPan +
                ", isTilt=" + isTilt +
                ", isSupportUnion=" + isSupportUnion +
                ", isSupportLampW=" + isSupportLampW +
                ", isSupportLampGW=" + isSupportLampGW +
                ", isSupportLampAdjust=" + isSupportLampAdjust +
                ", isSupportLampD=" + isSupportLampD +
                ", isSupportAlarmPir=" + isSupportAlarmPir +
                ", isSupportAlarmPirSense=" + isSupportAlarmPirSense +
                ", isSupportAlarmHuman=" + isSupportAlarmHuman +
                ", isSupportMoveTrack=" + isSupportMoveTrack +
                ", isSupportAlarmCplx=" + isSupportAlarmCplx +
                ", isSupportFishEye=" + isSupportFishEye +
                ", isSupportRotate=" + isSupportRotate +
                ", isSupportPhysicZoom=" + isSupportPhysicZoom +
                ", isSupport4g=" + isSupport4g +
                ", isVer=" + isVer +
                ", isLowPower=" + isLowPower +
                ", upHoisting=" + upHoisting +
                ", manageServerIp=" + manageServerIp +
                ", isChangeDefinition=" + isChangeDefinition +
                ", lensNum=" + lensNum +
                ", isSupportNightVision=" + isSupportNightVision +
                ", isSupportSpotLight=" + isSupportSpotLight +
                '}';
    }
}
