/*
 * Queries the platform codec list and flattens the profile/level pairs of every H.264 and H.265
 * decoder into one list of integers.
 */
package lib.sdk.media.codec;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.List;

/**
 * Reads which video decoding profiles and levels the device's codecs support.
 */
public class CodecUtil {
    private static final String[] VIDEO_TYPES = {"video/avc", "video/hevc"};

    /**
     * Adds, for each decoder of H.264 or H.265, the profile and then the level of every
     * profile/level pair it reports.
     */
    public static void collectSupportedCodecs(List<Integer> out) {
        // ALL_CODECS lists every codec on the device, not only those meant for regular playback.
        MediaCodecInfo[] infos = new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos();
        for (MediaCodecInfo info : infos) {
            if (info.isEncoder()) {
                continue;
            }
            for (String type : info.getSupportedTypes()) {
                for (String videoType : VIDEO_TYPES) {
                    if (!videoType.equalsIgnoreCase(type)) {
                        continue;
                    }
                    MediaCodecInfo.CodecProfileLevel[] levels;
                    try {
                        // A type the codec does not support throws IllegalArgumentException, so
                        // that type is skipped rather than ending the whole scan.
                        levels = info.getCapabilitiesForType(type).profileLevels;
                    } catch (IllegalArgumentException e) {
                        continue;
                    }
                    // Each pair goes in as profile then level, so pair k sits at indexes 2k and
                    // 2k+1. The list is appended to and never cleared, and a pair reported by two
                    // decoders appears twice.
                    for (MediaCodecInfo.CodecProfileLevel level : levels) {
                        out.add(level.profile);
                        out.add(level.level);
                    }
                }
            }
        }
    }
}
