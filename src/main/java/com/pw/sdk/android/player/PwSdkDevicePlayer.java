/*
 * Holds one device's playback state: the device ID fixed at construction, plus a play type and a
 * playing flag that callers set and read directly.
 */
package com.pw.sdk.android.player;

public class PwSdkDevicePlayer {
    public static final String TAG = "PwSdkDevicePlayer";

    /**
     * 设备ID
     */
    private final int mDeviceId;

    /**
     * Volatile so a value set on one thread is seen by readers on other threads without locking.
     */
    private volatile int mPlayType;

    private volatile boolean mPlaying;

    public PwSdkDevicePlayer(int deviceId) {
        mDeviceId = deviceId;
    }


    /**
     * 当前是否在播放。
     */
    public boolean isPlaying() {
        return mPlaying;
    }

    /**
     * 当前播放类型。
     */
    public int getPlayType() {
        return mPlayType;
    }

    public void setPlaying(boolean playing) {
        mPlaying = playing;
    }

    public void setPlayType(int playType) {
        mPlayType = playType;
    }
}
