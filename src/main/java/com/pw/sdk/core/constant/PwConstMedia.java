/*
 * Integer codes for media options in nested classes: picture definition, lens count, stream
 * delivery, muxer, and audio and video decoders. The four selector classes share one layout, where
 * 0 is unknown, 10 is none, and 100 and above pick a concrete implementation.
 */
package com.pw.sdk.core.constant;

/**
 * 媒体相关
 */
public class PwConstMedia {
    /**
     * 视频画质
     */
    public static class Definition{
        public static final int DEFINITION_HD = 0;
        public static final int DEFINITION_SD = 1;

        /**
         * Second-video codes equal the first-lens codes plus 10, so HD 0 becomes 10 and SD 1
         * becomes 11.
         */
        public static final int SECOND_VIDEO_HD = 10;
        public static final int SECOND_VIDEO_SD = 11;
    }

    /**
     * 系统最大支持的镜头数
     */
    public static class LensNum{
        /**
         * Equal to DOUBLE, so two lenses is the upper bound.
         */
        public static final int MAX_NUM = 2;
        public static final int ONE = 1;
        public static final int DOUBLE = 2;
    }

    /**
     * 数据接收方式，是通过回调还是通过 socket
     */
    public static class PwConstStreamCallback{
        public static final int CALLBACK_UNKNOWN = 0;
        public static final int CALLBACK_NONE = 10;//数据通过 socket 接收
        public static final int CALLBACK_DIRECT_BUFFER = 11;//数据通过 直接内存传入
    }

    /**
     * 选择 Muxer type.
     */
    public static class PwConstPlayerMuxer {
        public static final int MUXER_UNKNOWN = 0;
        public static final int MUXER_NONE = 10;
        public static final int MUXER_FFMPEG = 100;
    }

    /**
     * 选择 audio decoder type.
     */
    public static class PwConstPlayerAudioDecoder {
        public static final int DECODER_UNKNOWN = 0;
        public static final int DECODER_NONE = 10;
        public static final int DECODER_CUSTOM = 100;
    }

    /**
     * 选择 video decoder type.
     */
    public static class PwConstPlayerVideoDecoder {
        public static final int DECODER_UNKNOWN = 0;
        public static final int DECODER_NONE = 10;
        public static final int DECODER_MEDIACODEC = 100;
        /**
         * At 200, FFmpeg decoding is the only selector value above 100.
         */
        public static final int DECODER_FFMPEG = 200;
    }
}
