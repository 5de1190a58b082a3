/*
 * Holds per-device stream settings: video decoder, audio decode and muxer type codes, plus
 * magic-show and audio flags and a channel count. The two nested builders each set deviceId and
 * the three type codes to fixed values, and they differ only in the video decoder code. They leave
 * the flags and channel count at their defaults. createForRelease and the plain constructors leave
 * all three codes at 0.
 */
package com.pw.sdk.core.param.sys;

import com.pw.sdk.core.param.ParamDeviceBase;

public class ParamStreamSetup extends ParamDeviceBase {
    int videoDecoderType;
    int audioDecodeType;
    int muxerType;
    /**
     * Defaults are magic show off, audio on and one channel; the builders and createForRelease
     * keep these.
     */
    boolean isMagicShowEnable = false;
    boolean isAudioEnable = true;//音频配置

    int channelCount = 1;//通道数

    public ParamStreamSetup() {
    }

    public ParamStreamSetup(int deviceId) {
        // deviceId is the field inherited from ParamDeviceBase.
        this.deviceId = deviceId;
    }

    public static ParamStreamSetup createForRelease(int deviceId) {
        ParamStreamSetup param = new ParamStreamSetup();
        param.deviceId = deviceId;
        return param;
    }

    public int getChannelCount() {
        return channelCount;
    }

    public boolean isAudioEnable() {
        return isAudioEnable;
    }

    public boolean isMagicShowEnable() {
        return isMagicShowEnable;
    }

    public void setAudioEnable(boolean audioEnable) {
        isAudioEnable = audioEnable;
    }

    public void setChannelCount(int channelCount) {
        this.channelCount = channelCount;
    }

    public void setMagicShowEnable(boolean magicShowEnable) {
        isMagicShowEnable = magicShowEnable;
    }

    public static class BuilderMediaCodec {
        int videoDecoderType;
        int audioDecodeType;
        int muxerType;
        int deviceId;

        public BuilderMediaCodec(int deviceId) {
            this.deviceId = deviceId;
            // All three codes start at 100 here; BuilderFFmpeg uses 200 for the video decoder
            // only.
            this.videoDecoderType = 100;
            this.audioDecodeType = 100;
            this.muxerType = 100;
        }

        /**
         * Each call returns a new object, so one builder can produce several independent
         * instances.
         */
        public ParamStreamSetup build() {
            ParamStreamSetup param = new ParamStreamSetup();
            param.deviceId = this.deviceId;
            param.videoDecoderType = this.videoDecoderType;
            param.audioDecodeType = this.audioDecodeType;
            param.muxerType = this.muxerType;
            return param;
        }
    }

    public static class BuilderFFmpeg {
        int videoDecoderType;
        int audioDecodeType;
        int muxerType;
        int deviceId;

        public BuilderFFmpeg(int deviceId) {
            this.deviceId = deviceId;
            // Only this code differs from BuilderMediaCodec, which uses 100.
            this.videoDecoderType = 200;
            this.audioDecodeType = 100;
            this.muxerType = 100;
        }

        public ParamStreamSetup build() {
            ParamStreamSetup param = new ParamStreamSetup();
            param.deviceId = this.deviceId;
            param.videoDecoderType = this.videoDecoderType;
            param.audioDecodeType = this.audioDecodeType;
            param.muxerType = this.muxerType;
            return param;
        }
    }

}
