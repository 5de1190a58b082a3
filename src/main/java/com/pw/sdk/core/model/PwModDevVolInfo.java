/*
 * Carries a device's three volume levels and three on/off prompt switches as plain fields, each
 * written by its setter and read by its getter with no range check. The boolean getters are named
 * isXxxOn while the setters drop the On, so isBreathLightOn pairs with setBreathLight. A new
 * instance holds 0 for every volume and false for every switch.
 */
package com.pw.sdk.core.model;

/**
 * Volumes and prompt switches of a device.
 */
public class PwModDevVolInfo {
    /**
     * No range is enforced here; whatever int the setter gets is kept as it is.
     */
    private int volTalk;    //对讲音量
    private int volMic;    //麦克风音量
    private int volPrompt;    //提示音音量
    private boolean breathLight;    //呼吸灯
    private boolean connectPrompt;    //连接提示音
    private boolean videoPrompt;    //录像提示音

    public PwModDevVolInfo() {
    }

    public int getVolTalk() {
        return volTalk;
    }

    public int getVolMic() {
        return volMic;
    }

    public int getVolPrompt() {
        return volPrompt;
    }

    /**
     * Reads the breathLight field; true means the switch is on.
     */
    public boolean isBreathLightOn() {
        return breathLight;
    }

    public boolean isConnectPromptOn() {
        return connectPrompt;
    }

    public boolean isVideoPromptOn() {
        return videoPrompt;
    }

    public void setVolTalk(int volTalk) {
        this.volTalk = volTalk;
    }

    public void setVolMic(int volMic) {
        this.volMic = volMic;
    }

    public void setVolPrompt(int volPrompt) {
        this.volPrompt = volPrompt;
    }

    public void setBreathLight(boolean breathLight) {
        this.breathLight = breathLight;
    }

    public void setConnectPrompt(boolean connectPrompt) {
        this.connectPrompt = connectPrompt;
    }

    public void setVideoPrompt(boolean videoPrompt) {
        this.videoPrompt = videoPrompt;
    }

    @Override
    public String toString() {
        // Lists all six fields in declaration order, for logging.
        return "PwModDevVolInfo{" +
                "volTalk=" + volTalk +
                ", volMic=" + volMic +
                ", volPrompt=" + volPrompt +
                ", breathLight=" + breathLight +
                ", connectPrompt=" + connectPrompt +
                ", videoPrompt=" + videoPrompt +
                '}';
    }
}
