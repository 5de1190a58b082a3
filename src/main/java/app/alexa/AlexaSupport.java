/*
 * Answers whether the feature is enabled by reading the is_support_alexa boolean resource; a
 * second resource lookup sits behind a comparison of two fixed strings.
 */
package app.alexa;

import android.content.Context;
import android.text.TextUtils;

import lib.common.ui.res.ResourceUtil;

import com.app3600eyes.R;

public class AlexaSupport {

    public static boolean isAlexaSupported(Context context) {
        boolean alexaSupported = ResourceUtil.getBoolean(context, R.bool.is_support_alexa);
        if(alexaSupported) {
            if (TextUtils.equals("googleplay", "othermarket")){
                return ResourceUtil.getBoolean(context, R.bool.is_support_alexa_in_china);
            }
        }
        return alexaSupported;
    }
}
