package com.pw.sdk.core.model;

/**
 * 读取用户摘要信息
 * <p>
 * 用于解析获取到的权限
 */
public class PwSdkUserRightAbs {
    /**
     * Stores three ints, a last-modify time and two device-presence values, with getters, setters
     * and a toString listing all three.
     */
    private int lastModifyTime;
    private int hasIotDevice;
    private int hasIpcDevice;

    public int getHasIotDevice() {
        return hasIotDevice;
    }

    public int getHasIpcDevice() {
        return hasIpcDevice;
    }

    public int getLastModifyTime() {
        return lastModifyTime;
    }

    public boolean hasIpcDevice() {
        // Any nonzero value counts as true, so 1 and -1 both mean present; getHasIpcDevice returns
        // the raw number instead.
        return hasIpcDevice != 0;
    }

    public void setHasIotDevice(int hasIotDevice) {
        this.hasIotDevice = hasIotDevice;
    }

    public void setHasIpcDevice(int hasIpcDevice) {
        this.hasIpcDevice = hasIpcDevice;
    }

    public void setLastModifyTime(int lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    @Override
    public String toString() {
        return "PwSdkUserRightAbs{" +
                "lastModifyTime=" + lastModifyTime +
                ", hasIotDevice=" + hasIotDevice +
                ", hasIpcDevice=" + hasIpcDevice +
                '}';
    }
}
