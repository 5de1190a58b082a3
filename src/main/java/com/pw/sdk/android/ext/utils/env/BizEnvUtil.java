/*
 * Logs the codec values reported by CodecUtil.collectSupportedCodecs through AppLog as one line of
 * space-separated numbers after a fixed header.
 */
package com.pw.sdk.android.ext.utils.env;

import base.common.log.AppLog;
import lib.sdk.media.codec.CodecUtil;

import java.util.ArrayList;
import java.util.List;

public class BizEnvUtil {

    public static void logCodecInfo(){
        // The list starts empty and is filled in place by collectSupportedCodecs; if it adds
        // nothing, only the header text is logged.
        List<Integer> codecProfileLevel = new ArrayList<>();
        CodecUtil.collectSupportedCodecs(codecProfileLevel);
        StringBuilder info = new StringBuilder();
        info.append("Check device support codec format:");
        for (Integer integer : codecProfileLevel) {
            // values above 0x7F000000 are written in hex, the rest in decimal
            if (integer > 2130706432){
                info.append(String.format("%x ", integer));
            }else{
                info.append(String.format("%d ", integer));
            }
        }
        // trim drops the space left after the last value.
        AppLog.log(info.toString().trim());
    }


}
