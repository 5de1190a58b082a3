/*
 * Goes through AppCompatResources so that vector drawables load on older API levels too.
 * getDrawable turns the not-found cases into null.
 */
package compat.ui.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.appcompat.content.res.AppCompatResources;

/**
 * Loads drawables, vector drawables included, on every API level.
 */
public class DrawableLoader {

    public static Drawable load(Context context, int resId) {
        // An unknown id makes this throw Resources.NotFoundException.
        return AppCompatResources.getDrawable(context, resId);
    }

    /**
     * Like load, but gives null for 0 or an id that is not a drawable.
     */
    public static Drawable getDrawable(Context context, int resId) {
        // 0 is never a valid resource id, so it is answered without a lookup.
        if (resId == 0) {
            return null;
        }
        try {
            return load(context, resId);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
