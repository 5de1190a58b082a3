/*
 * Builds a looping frame animation that shows the given drawables in array order, each for the
 * same duration.
 */
package com.pw.sdk.android.ext.widget.drawable;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

public class AnimRepo {
    public static AnimationDrawable frame(Drawable[] drawables, int durationMillis) {
        AnimationDrawable animationDrawable = new AnimationDrawable();
        animationDrawable.setOneShot(false);

        for (Drawable drawable : drawables) {
            animationDrawable.addFrame(drawable, durationMillis);
        }

        return animationDrawable;
    }
}
