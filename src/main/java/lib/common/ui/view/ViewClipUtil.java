/*
 * Clips a view by giving it an outline provider and turning on clipping to the outline. The
 * provider computes the shape from the view's width and height when the outline is asked for, not
 * when the method is called, so calling it before layout still yields the right shape. Installing
 * a provider replaces any the view already had, the default background-based one included, which
 * also shapes the view's shadow. Most public methods are aliases that forward to clipRound or
 * clipOval.
 */
package lib.common.ui.view;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * Clips a view, and what it draws, to a rounded rectangle or an oval through its outline.
 */
public class ViewClipUtil {

    /**
     * Clips view to its bounds with corners of radius pixels.
     */
    public static void clipRound(View view, final float radius) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The size is read from v each time the outline is asked for. The radius is in
                // pixels and is the same for all four corners.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without this flag the outline would shape only the shadow, and the view's drawing would
        // not be cut.
        view.setClipToOutline(true);
    }

    /**
     * clipCorner through setRoundCorner all forward to clipRound unchanged.
     */
    public static void clipCorner(View view, float radius) {
        clipRound(view, radius);
    }

    public static void clipRoundCorner(View view, float radius) {
        clipRound(view, radius);
    }

    public static void clipRoundRect(View view, float radius) {
        clipRound(view, radius);
    }

    public static void clipWithRadius(View view, float radius) {
        clipRound(view, radius);
    }

    public static void setClipRadius(View view, float radius) {
        clipRound(view, radius);
    }

    public static void setCornerRadius(View view, float radius) {
        clipRound(view, radius);
    }

    public static void setRadius(View view, float radius) {
        clipRound(view, radius);
    }

    public static void setRoundCorner(View view, float radius) {
        clipRound(view, radius);
    }

    /**
     * Clips view to the oval inside its bounds (a circle for a square view).
     */
    public static void clipOval(View view) {
        if (view == null) {
            return;
        }
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // Non-square bounds give an ellipse; for example, 200 by 100 pixels gives a flat
                // horizontal oval.
                outline.setOval(0, 0, v.getWidth(), v.getHeight());
            }
        });
        view.setClipToOutline(true);
    }

    /**
     * This forwards to clipOval, not to clipRound.
     */
    public static void clip(View view) {
        clipOval(view);
    }
}
