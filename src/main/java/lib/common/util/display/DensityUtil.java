/*
 * Converts dp to pixels with the density from the context's resources; dpToPx only forwards to
 * dp2px.
 */
package lib.common.util.display;

import android.content.Context;

/**
 * Converts density-independent pixels to pixels for the screen of a context.
 */
public class DensityUtil {

    /**
     * dp in pixels, rounded to the nearest pixel.
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 10dp at density
        // 2.625 is 26.25, plus 0.5 gives 26.75, which is 26 pixels.
        return (int) (dp * density + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }
}
