/*
 * Turns resource IDs into one Drawable. A single ID gives a plain drawable. Several IDs with a
 * positive duration give a looping animation through AnimRepo.frame. Several IDs without a
 * positive duration fall back to the first image.
 */
package com.pw.sdk.android.ext.widget.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class DrawableUtil {

    public static Drawable getAnimDrawable(Context context, final int singleRes) {
        int[] resArray = new int[1];
        resArray[0] = singleRes;
        // The duration does not matter here, because a one-element array takes the single-drawable
        // branch.
        return getAnimDrawable(context, resArray, 0);
    }

    public static Drawable getAnimDrawable(Context context, final int[] resIds, final int durationMillis) {
        // A null array gives null. Otherwise the array must hold at least one ID, because every
        // branch reads resIds[0] or loops over the array.
        if (resIds == null) return null;
        Resources resources = context.getResources();
        Drawable drawable;
        if (resIds.length == 1) {
            drawable = resources.getDrawable(resIds[0]);
        } else {
            if (durationMillis > 0) {
                Drawable[] drawables = new Drawable[resIds.length];
                for (int index = 0; index < resIds.length; index++) {
                    drawables[index] = resources.getDrawable(resIds[index]);
                }
                drawable = AnimRepo.frame(drawables, durationMillis);
            } else {
                drawable = resources.getDrawable(resIds[0]);
            }
        }
        return drawable;
    }
}
