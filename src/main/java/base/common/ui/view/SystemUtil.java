/*
 * Passes the view and the radius straight to ViewClipUtil.clipRound; it keeps no state and adds no
 * checks of its own.
 */
package base.common.ui.view;

import android.view.View;

import lib.common.ui.view.ViewClipUtil;

/**
 * View helpers.
 */
public class SystemUtil {

    /**
     * Clips view, and its drawing, to a rectangle with rounded corners of radius pixels.
     */
    public static void setClipedTransformRoundRect(View view, float radius) {
        ViewClipUtil.clipRound(view, radius);
    }
}
