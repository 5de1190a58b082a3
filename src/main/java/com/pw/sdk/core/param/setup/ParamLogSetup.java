/*
 * Holds a log tag and four enable flags, D, I, W and E, each read and written through a plain
 * getter and setter.
 */
package com.pw.sdk.core.param.setup;

public class ParamLogSetup {
    private String tag;
    /**
     * By default only D is off; I, W and E start enabled.
     */
    private boolean isDEnable = false;
    private boolean isIEnable = true;
    private boolean isWEnable = true;
    private boolean isEEnable = true;

    public String getTag() {
        return tag;
    }

    public boolean isDEnable() {
        return isDEnable;
    }

    public boolean isEEnable() {
        return isEEnable;
    }

    public boolean isIEnable() {
        return isIEnable;
    }

    public boolean isWEnable() {
        return isWEnable;
    }

    public void setDEnable(boolean DEnable) {
        isDEnable = DEnable;
    }

    public void setEEnable(boolean EEnable) {
        isEEnable = EEnable;
    }

    public void setIEnable(boolean IEnable) {
        isIEnable = IEnable;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setWEnable(boolean WEnable) {
        isWEnable = WEnable;
    }

    public ParamLogSetup() {
    }

    /**
     * Sets only the tag and the D flag, so I, W and E keep their enabled defaults; the no-argument
     * constructor leaves the tag null.
     */
    public ParamLogSetup(String tag, boolean isDEnable) {
        this.tag = tag;
        this.isDEnable = isDEnable;
    }
}
