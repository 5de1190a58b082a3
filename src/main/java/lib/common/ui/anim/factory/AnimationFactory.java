/*
 * Builds view animations on demand. The spinner gets a new RotateAnimation each time, so several
 * views can spin at once, each keeping its own timing state.
 */
package lib.common.ui.anim.factory;

import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

/**
 * Ready-made view animations.
 */
public class AnimationFactory {

    /**
     * A spin about the view's centre, one turn a second, repeated until the view's animation is
     * cleared. Each call gives a new animation.
     */
    public static Animation createLoadingAnimation() {
        RotateAnimation animation = new RotateAnimation(0f, 360f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        // The linear interpolator keeps the speed even, so the spinner does not slow down where
        // each turn ends.
        animation.setInterpolator(new LinearInterpolator());
        return animation;
    }
}
