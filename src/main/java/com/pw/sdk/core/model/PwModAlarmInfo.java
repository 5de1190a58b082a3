/*
 * Carries one device's alarm settings as a mutable bean: on/off switches for alarm and sound,
 * integer values for sensitivity, light and light brightness, a push type and a human-detection
 * switch. Every value is stored exactly as passed, with no range checks, and toString lists all
 * seven fields for logging.
 */
package com.pw.sdk.core.model;

public class PwModAlarmInfo {
    private boolean mAlarmEnable;   //# 是否启用报警
    private boolean mAlarmSound;    //# 声音报警
    private int mAlarmLevel;        //# 报警灵敏度
    private int mAlarmLight;        //# 报警灯
    private int mAlarmLightLevel;   //# 报警灯亮度

    private int mPushType;          //# 推送类型
    private boolean mHumanDetection;//# 人形检测

    /**
     * Leaves every field at its Java default, so the booleans read false and all int settings read
     * 0 until set.
     */
    public PwModAlarmInfo() {
    }

    public int getmAlarmLevel() {
        return mAlarmLevel;
    }

    public int getmAlarmLight() {
        return mAlarmLight;
    }

    public int getmAlarmLightLevel() {
        return mAlarmLightLevel;
    }

    public int getmPushType() {
        return mPushType;
    }

    /**
     * Unlike the other accessors, the human-detection getter and setter drop the m prefix, so
     * search for both spellings when renaming.
     */
    public boolean isHumanDetection() {
        return mHumanDetection;
    }

    public boolean ismAlarmEnable() {
        return mAlarmEnable;
    }

    public boolean ismAlarmSound() {
        return mAlarmSound;
    }

    public void setHumanDetection(boolean humanDetection) {
        mHumanDetection = humanDetection;
    }

    public void setmAlarmEnable(boolean mAlarmEnable) {
        this.mAlarmEnable = mAlarmEnable;
    }

    public void setmAlarmLevel(int mAlarmLevel) {
        this.mAlarmLevel = mAlarmLevel;
    }

    public void setmAlarmLight(int mAlarmLight) {
        this.mAlarmLight = mAlarmLight;
    }

    public void setmAlarmLightLevel(int mAlarmLightLevel) {
        this.mAlarmLightLevel = mAlarmLightLevel;
    }

    public void setmAlarmSound(boolean mAlarmSound) {
        this.mAlarmSound = mAlarmSound;
    }

    public void setmPushType(int mPushType) {
        this.mPushType = mPushType;
    }

    @Override
    public String toString() {
        return "PwModAlarmInfo{" +
                "mAlarmEnable=" + mAlarmEnable +
                ", mAlarmSound=" + mAlarmSound +
                ", mAlarmLevel=" + mAlarmLevel +
                ", mAlarmLight=" + mAlarmLight +
                ", mAlarmLightLevel=" + mAlarmLightLevel +
                ", mPushType=" + mPushType +
                ", mHumanDetection=" + mHumanDetection +
                '}';
    }

    /**
     * Sets only the enable, sound and sensitivity fields; light, light brightness, push type and
     * human detection keep their defaults of 0 and false.
     */
    public PwModAlarmInfo(boolean mAlarmEnable, boolean mAlarmSound, int mAlarmLevel) {
        this.mAlarmEnable = mAlarmEnable;
        this.mAlarmSound = mAlarmSound;
        this.mAlarmLevel = mAlarmLevel;
    }
}
